/*
 * Push settings request parameters: user id, push key, device type and isaccept, sent alongside
 * the BaseParam fields.
 */
package com.lanmetra.param;

public class SetPushParam extends BaseParam {

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    private String userid;

    public String getPush_key() {
        return push_key;
    }

    public void setPush_key(String push_key) {
        this.push_key = push_key;
    }

    private String push_key;

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    private String devicetype;

    /**
     * Kept as a String; no value is checked here.
     */
    private String isaccept;

    public String getIsaccept() {
        return isaccept;
    }

    public void setIsaccept(String isaccept) {
        this.isaccept = isaccept;
    }

}
