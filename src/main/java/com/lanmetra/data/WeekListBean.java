/*
 * One weekly report row with reportid, title and time, all strings. WeekListAdapter shows title
 * and time and passes reportid to its click listener.
 */
package com.lanmetra.data;

public class WeekListBean {

    private String reportid;
    private String title;
    private String time;

    public String getReportid() {
        return reportid;
    }

    public void setReportid(String reportid) {
        this.reportid = reportid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
