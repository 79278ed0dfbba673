/*
 * Base class for request parameter objects. Construction stamps the app id, the current time and
 * the logged-in user's token. initAccesskey later derives a key from the instance's values and
 * that time. Subclasses add fields that callers fill, and initAccesskey must run last so the key
 * covers the final values.
 */
package com.lanmetra.param;

import com.lanmetra.MyApplication;
import com.lanmetra.common.Constants;
import com.lanmetra.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BaseParam {

    private String appid;

    private String accesstime;

    private String accesskey;

    private String action;

    private String accesstoken;

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public BaseParam() {
        this.appid = Constants.APPID_ANDROID + "_" + MyApplication.getInstance().getVersion();
        // Local time at construction to the second. initAccesskey reads this value, so
        // setAccesstime only affects the key if it is called first.
        accesstime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The token stays null when the user's token is null or empty.
        if (MyApplication.mUserInfo.getAccesstoken() != null && !MyApplication.mUserInfo.getAccesstoken().equals("")) {
            accesstoken = MyApplication.mUserInfo.getAccesstoken();
        }
    }

    public String getAccesskey() {
        return accesskey;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public String getAccesstime() {
        return accesstime;
    }

    public void setAccesstime(String accesstime) {
        this.accesstime = accesstime;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * Stores a key computed once from this object's current state; fields changed afterwards are
     * not reflected until this runs again.
     */
    public void initAccesskey() {
        List<String> params = CommonUtils.getParams(this.getClass(), this);
        String key = CommonUtils.getAccessKey(this.getAccesstime(), params);
        this.setAccesskey(key);
    }

}
