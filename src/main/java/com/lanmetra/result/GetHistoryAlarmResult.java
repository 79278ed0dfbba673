/*
 * Server response carrying the BaseResult status fields plus a list of HistoryAlarmBean entries;
 * the list is null until set.
 */
package com.lanmetra.result;

import com.lanmetra.data.HistoryAlarmBean;

import java.util.List;

public class GetHistoryAlarmResult extends BaseResult {

    public List<HistoryAlarmBean> getAlarmList() {
        return alarmList;
    }

    public void setAlarmList(List<HistoryAlarmBean> alarmList) {
        this.alarmList = alarmList;
    }

    private List<HistoryAlarmBean> alarmList;

}
