/*
 * Carries userid and type as ints and deviceid as a string. The ints box to non-null values, so
 * CommonUtils.getFields always includes them, as 0 if never set.
 */
package com.lanmetra.param;

public class ControlDeviceParam extends BaseParam {

    private int userid;
    private int type;
    private String deviceid;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
