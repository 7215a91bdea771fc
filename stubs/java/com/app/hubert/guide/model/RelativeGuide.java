// Stand-in for NewbieGuide (com.app.hubert.guide.model.RelativeGuide): callers only ever pass null.
package com.app.hubert.guide.model;

public class RelativeGuide {
}
