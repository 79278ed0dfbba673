/*
 * Holds type, phone and vcode as strings. CommonUtils reads them by reflection, so each field name
 * is its key, and null fields are left out.
 */
package com.lanmetra.param;

public class CheckVCodeParam extends BaseParam {

    private String type;
    private String phone;
    private String vcode;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
