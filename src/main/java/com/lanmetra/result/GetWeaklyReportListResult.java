/*
 * Server response carrying the BaseResult status fields plus a list of WeekListBean entries; the
 * list is null until set.
 */
package com.lanmetra.result;

import com.lanmetra.data.WeekListBean;

import java.util.List;

public class GetWeaklyReportListResult extends BaseResult {

    public List<WeekListBean> getReportList() {
        return reportList;
    }

    public void setReportList(List<WeekListBean> reportList) {
        this.reportList = reportList;
    }

    private List<WeekListBean> reportList;

}
