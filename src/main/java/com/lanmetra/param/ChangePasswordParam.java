/*
 * Request holder with userid, phone, vcode, oldpsw and newpsw, all strings. CommonUtils.getFields
 * reads the fields by reflection, so each field name is the key that gets posted, and a field left
 * null is not sent.
 */
package com.lanmetra.param;

public class ChangePasswordParam extends BaseParam {

    /**
     * All strings, so a caller can set only the fields one request needs; the rest stay null and
     * are left out.
     */
    private String userid;
    private String phone;
    private String vcode;
    private String oldpsw;
    private String newpsw;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getOldpsw() {
        return oldpsw;
    }

    public void setOldpsw(String oldpsw) {
        this.oldpsw = oldpsw;
    }

    public String getNewpsw() {
        return newpsw;
    }

    public void setNewpsw(String newpsw) {
        this.newpsw = newpsw;
    }
}
