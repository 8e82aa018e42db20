/*
 * Plain holder for one string value, rangeOther, with a getter and a setter.
 */
package com.js.uangcash.entity;

public class RangeValues {
    private String rangeOther;

    public String getRangeOther() {
        return rangeOther;
    }
    public void setRangeOther(String rangeOther) {
        this.rangeOther=rangeOther ;
    }

}
