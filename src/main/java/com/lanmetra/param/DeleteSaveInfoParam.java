/*
 * Holds userid and ids as strings. Each is posted under its field name unless it is null.
 */
package com.lanmetra.param;

public class DeleteSaveInfoParam extends BaseParam {

    private String userid;
    private String ids;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
