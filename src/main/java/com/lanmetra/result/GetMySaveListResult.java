/*
 * Server response carrying the BaseResult status fields plus a list of SaveListBean entries; the
 * list is null until set.
 */
package com.lanmetra.result;

import com.lanmetra.data.SaveListBean;

import java.util.List;

public class GetMySaveListResult extends BaseResult {

    public List<SaveListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<SaveListBean> dataList) {
        this.dataList = dataList;
    }

    private List<SaveListBean> dataList;

}
