/*
 * Query holder for history alarms: userid, start_time, end_time, state and deviceid as strings,
 * plus an int pageIndex. Reflection posts them under these exact names, underscores included.
 */
package com.lanmetra.param;

public class GetHistoryAlarmParam extends BaseParam {

    private String userid;
    private String start_time;
    private String end_time;
    private String state;
    private String deviceid;
    /**
     * An int, unlike the other fields, so getFields always puts it in the map, as 0 if
     * setPageIndex was never called. The string filters drop out while null.
     */
    private int pageIndex;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
