/*
 * Names a userid and a deviceid as strings. CommonUtils.getFields posts each under its field name
 * and drops any that is still null.
 */
package com.lanmetra.param;

public class GetCurrentDataParam extends BaseParam {

    private String userid;
    private String deviceid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
