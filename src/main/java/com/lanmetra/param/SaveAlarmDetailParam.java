/*
 * Holds userid, dataid, type and content as strings. Each non-null field is posted under its own
 * name, and only after initAccesskey has run in the caller.
 */
package com.lanmetra.param;

public class SaveAlarmDetailParam extends BaseParam {

    /**
     * Like every field here, the name must stay as it is, because it doubles as the posted key.
     */
    private String userid;
    private String dataid;
    private String type;
    private String content;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
