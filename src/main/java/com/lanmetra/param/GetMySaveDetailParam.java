/*
 * Holds userid and dataid as strings. Each is posted under its field name when not null.
 */
package com.lanmetra.param;

public class GetMySaveDetailParam extends BaseParam {

    private String userid;
    private String dataid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }
}
