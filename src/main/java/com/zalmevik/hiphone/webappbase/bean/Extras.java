/*
 * Plain holder. The value is always stored as a string, so any conversion to the type that
 * valueType names is left to the reader. valueType is 0 when it is never set.
 */
package com.zalmevik.hiphone.webappbase.bean;

/**
 * One intent extra of the centralized play parameters: a key, its value as text, and a number
 * telling which type the value is meant as. Filled by Gson from the detail data.
 */
public class Extras {
    private String key;
    private String value;
    private int valueType;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }
}
