/*
 * Wraps one address string, set at construction and read-only afterward; null is kept as given.
 */
package com.example.administrator.weihu.model.event;

/**
 * 携带单个地址
 */
public class AddressHolder {
    private String address;

    public AddressHolder(String address){
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
