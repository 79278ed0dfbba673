/*
 * Holds userid and type as strings. Each is sent under its field name if it is not null.
 */
package com.lanmetra.param;

public class GetRecentAlarmParam extends BaseParam {

    private String userid;
    private String type;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
