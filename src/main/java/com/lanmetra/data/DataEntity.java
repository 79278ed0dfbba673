/*
 * Holds one chart point: a float reading, its integer type code, a unit, a threshold kept as text
 * and a time as a long. The reading's accessors are named getFloat and setFloat, not after the
 * value field.
 */
package com.lanmetra.data;

/**
 * One chart point: a reading of one type at one time, with its unit and threshold.
 */
public class DataEntity {
    private float value;
    private int type;
    private String unit;
    /**
     * A String, unlike the float reading, so a caller comparing the two must parse it first.
     */
    private String threshold_value;
    private long time;

    public float getFloat() {
        return value;
    }

    public void setFloat(float value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getThreshold_value() {
        return threshold_value;
    }

    public void setThreshold_value(String threshold_value) {
        this.threshold_value = threshold_value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
