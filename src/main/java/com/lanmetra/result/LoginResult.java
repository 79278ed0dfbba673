/*
 * Wraps one UserInfo, reached through its getter and setter.
 */
package com.lanmetra.result;

import com.lanmetra.data.UserInfo;

public class LoginResult {

    private UserInfo userinfo;

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
