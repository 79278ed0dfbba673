/*
 * Query holder with userid, type, pageIndex, deviceid, start_time and end_time, all strings.
 * CommonUtils.getFields posts them under these exact field names.
 */
package com.lanmetra.param;

public class GetHistoryDataParam extends BaseParam {

    private String userid;
    private String type;
    /**
     * A String here, so when it is unset it is left out entirely, where an int field would be sent
     * as 0.
     */
    private String pageIndex;
    private String deviceid;
    private String start_time;
    private String end_time;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
