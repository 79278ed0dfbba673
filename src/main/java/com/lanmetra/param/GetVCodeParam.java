/*
 * Holds phone and type as strings, posted under those field names when they are set.
 */
package com.lanmetra.param;

public class GetVCodeParam extends BaseParam {

    private String phone;
    private String type;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
