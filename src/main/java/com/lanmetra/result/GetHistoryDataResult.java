/*
 * Server response carrying the BaseResult status fields plus a list of HistoryDetailBean entries;
 * the list is null until set.
 */
package com.lanmetra.result;

import com.lanmetra.data.HistoryDetailBean;

import java.util.List;

public class GetHistoryDataResult extends BaseResult {

    public List<HistoryDetailBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<HistoryDetailBean> dataList) {
        this.dataList = dataList;
    }

    private List<HistoryDetailBean> dataList;

}
