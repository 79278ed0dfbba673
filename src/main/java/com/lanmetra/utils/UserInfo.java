/*
 * Keeps the signed-in user's token, id, phone, name, group, level and accept flag both in fields
 * and in the private "UserInfoFile" preferences. The constructor loads them once, and each getter
 * afterwards returns only the field. Each setter and saveUserInfo write the field and its key
 * together, so the fields match the file as long as the file is changed only through this class.
 * delUserInfo empties both and also resets app-wide column selection state and cancels everything
 * on MyApplication.manager.
 */
package com.lanmetra.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanmetra.MyApplication;
import com.lanmetra.common.Constants;

import java.util.Hashtable;

/**
 * 用户信息缓存  操作类
 */
public class UserInfo {
    private Context mContext;
    private SharedPreferences mUserInfo;
    /**
     * Each writing method takes a fresh editor here, so nothing carries over from one call to the
     * next.
     */
    private SharedPreferences.Editor mEditor;
    private String accesstoken;
	private int userid;//当userid为0时，则为未登录
	private String phone;
	private String real_name;
	private String groupname;
	private String level;

	private int groupid;

	private int isaccept;

    public UserInfo(Context context) {
        mContext = context;
        // Absent keys fall back to "" or 0, the same values delUserInfo sets, so a first launch
        // and a logged-out launch load identically.
        mUserInfo = mContext.getSharedPreferences("UserInfoFile", Context.MODE_PRIVATE);
        accesstoken = mUserInfo.getString("PREF_KEY_ACCESS_TOKEN", "");
		userid = mUserInfo.getInt("USER_ID", 0);
        groupid = mUserInfo.getInt("GROUPID", 0);
		phone = mUserInfo.getString("PHONE", "");
        real_name = mUserInfo.getString("REAL_NAME", "");
        groupname = mUserInfo.getString("GROUPNAME", "");
        level = mUserInfo.getString("LEVEL", "");
        isaccept = mUserInfo.getInt("ISACCEPT", 0);

    }

    /**
     * All eight keys go into one editor and one commit, so a login is stored as a single write.
     */
    public void saveUserInfo(com.lanmetra.data.UserInfo info){
        mEditor = mUserInfo.edit();

		mEditor.putInt("USER_ID", info.getUserid());
		mEditor.putInt("GROUPID", info.getGroupid());
		mEditor.putString("PREF_KEY_ACCESS_TOKEN", info.getAccesstoken());
        mEditor.putString("PHONE", info.getPhone());
        mEditor.putString("REAL_NAME", info.getReal_name());
        mEditor.putString("GROUPNAME", info.getGroupname());
        mEditor.putString("LEVEL", info.getLevel());
		mEditor.putInt("ISACCEPT", info.getIsaccept());

		accesstoken = info.getAccesstoken();
		userid = info.getUserid();
		phone = info.getPhone();
        real_name = info.getReal_name();
        groupname = info.getGroupname();
        level = info.getLevel();

        groupid = info.getGroupid();
        isaccept = info.getIsaccept();

        // commit() blocks until the file is written, unlike apply().
        mEditor.commit();
    }
	
	public String getAccesstoken() {
		return accesstoken;
	}

	/**
	 * Each setter commits its single key on its own.
	 */
	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
		mEditor = mUserInfo.edit();
		mEditor.putString("PREF_KEY_ACCESS_TOKEN", accesstoken);
        mEditor.commit();
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
		mEditor = mUserInfo.edit();
		mEditor.putInt("USER_ID", userid);
        mEditor.commit();
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
		mEditor = mUserInfo.edit();
		mEditor.putString("PHONE", phone);
        mEditor.commit();
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
		mEditor = mUserInfo.edit();
		mEditor.putString("REAL_NAME", real_name);
        mEditor.commit();
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
		mEditor = mUserInfo.edit();
		mEditor.putString("GROUPNAME", groupname);
        mEditor.commit();
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
		mEditor = mUserInfo.edit();
		mEditor.putString("LEVEL", level);
        mEditor.commit();
	}

	public int getGroupid() {
		return groupid;
	}

	public void setGroupid(int groupid) {
		this.groupid = groupid;
		mEditor = mUserInfo.edit();
		mEditor.putInt("GROUPID", groupid);
		mEditor.commit();
	}

	public int getIsaccept() {
		return isaccept;
	}

	public void setIsaccept(int isaccept) {
		this.isaccept = isaccept;
		mEditor = mUserInfo.edit();
		mEditor.putInt("ISACCEPT", isaccept);
		mEditor.commit();
	}

	/**
	 * 删除用户配置文件
	 */
	public void delUserInfo() {
	    // clear() only takes effect at the commit below, after the in-memory fields and app state
	    // are reset.
	    mEditor = mUserInfo.edit();
	    mEditor.clear();

	    accesstoken = "";
		userid=0;
		phone="";
        real_name = "";
        groupname = "";
        level = "";
        groupid=0;
        isaccept = 0;

        //title选择栏目 默认第一条，清空保存内容
        MyApplication.selectCount = 1;
        //删除主页栏目选择保存
        MyApplication.titles = new Hashtable<>();
        // Both tables are replaced with new empty instances rather than cleared, so code still
        // holding the old references keeps the old contents.
        MyApplication.paramMap = new Hashtable<>();
        Constants.curPosition = 1;
        MyApplication.manager.cancelAll();


	    // This commit applies the clear() above, removing every key from the file.
	    mEditor.commit();
	}
}
