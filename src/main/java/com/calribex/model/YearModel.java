package com.calribex.model;

/**
 * Text and value pair; toString returns Text, so anything rendering it via toString shows Text, or
 * null when unset.
 */
public class YearModel {
    private  String Text;
    private String Value;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    @Override
    public String toString() {
        return Text;
    }
}
