/*
 * Holds one row of a list as a mutable bean: device id, data id, a note name, the last time as
 * text, and integer state and level codes, each with a plain getter and setter that stores its
 * argument unchecked.
 */
package com.lanmetra.data;

public class ListBean {

    private int deviceid;
    /**
     * Kept as an unparsed String, so ordering or formatting the time is left to callers.
     */
    private String last_time;
    private String notename;
    private int state;
    private int dataid;
    private int level;

    public String getNotename() {
        return notename;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDataid() {
        return dataid;
    }

    public void setDataid(int dataid) {
        this.dataid = dataid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }
}
