/*
 * Plain bean with a no-argument constructor holding one datetime string behind a getter and
 * setter.
 */
package com.brasabex.clovia.shop.fragment;

public class Test {
    String datetime;

    public Test() {

    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
