/*
 * Login request holder with phone, phone_imei, password and userid as strings. Because CommonUtils
 * reads the fields by reflection, phone_imei is posted with its underscore, and any field left
 * null is left out.
 */
package com.lanmetra.param;

public class LoginParam extends BaseParam {

    private String phone;
    private String phone_imei;
    private String password;
    private String userid;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone_imei() {
        return phone_imei;
    }

    public void setPhone_imei(String phone_imei) {
        this.phone_imei = phone_imei;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
