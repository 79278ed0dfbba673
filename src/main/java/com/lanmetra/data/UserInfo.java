/*
 * Carries user account data: integer user and group ids, an access token, phone, real name, group
 * name, level and an integer isaccept. The user cached in MyApplication.mUserInfo is a different
 * class, com.lanmetra.utils.UserInfo, and BaseActivity reads name and group from that one.
 */
package com.lanmetra.data;

public class UserInfo {

    private int userid;
    private int groupid;
    private String accesstoken;
    private String phone;
    private String real_name;
    private String groupname;
    /**
     * A String while the ids are ints, so any check on it compares text.
     */
    private String level;
    private int isaccept;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getIsaccept() {
        return isaccept;
    }

    public void setIsaccept(int isaccept) {
        this.isaccept = isaccept;
    }
}
