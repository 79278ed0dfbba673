/*
 * Query holder with userid, noteid, level, groupid, pageIndex and keyword, all strings. Reflection
 * in CommonUtils.getFields turns each non-null field into a "name=value" pair, so renaming a field
 * changes the key that is sent.
 */
package com.lanmetra.param;

public class GetOverViewParam extends BaseParam {

    private String userid;
    private String noteid;
    private String level;
    private String groupid;
    /**
     * A string like every other field, so pageIndex has to be set as text ("1", not 1) and is left
     * out while null.
     */
    private String pageIndex;
    private String keyword;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNoteid() {
        return noteid;
    }

    public void setNoteid(String noteid) {
        this.noteid = noteid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
