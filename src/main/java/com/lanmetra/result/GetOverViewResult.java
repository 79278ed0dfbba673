/*
 * Reply holder that adds an int state and a list of ListBean named groupidList to what BaseResult
 * carries. The list stays null until something sets it.
 */
package com.lanmetra.result;

import com.lanmetra.data.ListBean;

import java.util.List;

public class GetOverViewResult extends BaseResult {

    private int state;
    private List<ListBean> groupidList;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<ListBean> getGroupidList() {
        return groupidList;
    }

    public void setGroupidList(List<ListBean> groupidList) {
        this.groupidList = groupidList;
    }
}
