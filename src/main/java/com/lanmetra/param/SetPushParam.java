package com.lanmetra.param;

/**
 * Carries the user id, push key, device type and accept flag for push registration. The token and
 * timestamp come from BaseParam.
 */
public class SetPushParam extends BaseParam {

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    private String userid;

    /**
     * The accessor is named push_key, but the value is stored in the field pushkey.
     */
    public String getPush_key() {
        return pushkey;
    }

    public void setPush_key(String push_key) {
        this.pushkey = push_key;
    }

    private String pushkey;

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    private String devicetype;

    private String isaccept;

    public String getIsaccept() {
        return isaccept;
    }

    public void setIsaccept(String isaccept) {
        this.isaccept = isaccept;
    }

}
