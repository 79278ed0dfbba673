/*
 * Server response whose alarm list holds HistoryDetailBean items, not HistoryAlarmBean items,
 * alongside the BaseResult fields.
 */
package com.lanmetra.result;

import com.lanmetra.data.HistoryDetailBean;

import java.util.List;

public class GetRecentAlarmResult extends BaseResult {

    public List<HistoryDetailBean> getAlarmList() {
        return alarmList;
    }

    public void setAlarmList(List<HistoryDetailBean> alarmList) {
        this.alarmList = alarmList;
    }

    private List<HistoryDetailBean> alarmList;

}
