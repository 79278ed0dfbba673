/*
 * List query holder with userid, keyword and pageIndex as strings. A keyword left null is left out
 * of the posted map, not sent empty.
 */
package com.lanmetra.param;

public class GetMySaveListParam extends BaseParam {

    private String userid;
    private String keyword;
    private String pageIndex;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }
}
