/*
 * Holds userid and content as strings and devicetype as an int. The int is boxed and never null,
 * so getFields always sends it, as 0 if unset.
 */
package com.lanmetra.param;

public class SetFeedBackParam extends BaseParam {

    private String userid;
    private String content;
    private int devicetype;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }
}
