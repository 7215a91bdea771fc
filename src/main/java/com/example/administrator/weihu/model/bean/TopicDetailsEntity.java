/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.example.administrator.weihu.model.bean;

public class TopicDetailsEntity {
}
