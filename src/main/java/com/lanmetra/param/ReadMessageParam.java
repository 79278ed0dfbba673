/*
 * Has only setters: CommonUtils.readMessage fills it, and getFields reads the private fields
 * directly.
 */
package com.lanmetra.param;

public class ReadMessageParam extends BaseParam {

    private String userid;

    private String messageid;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

}
