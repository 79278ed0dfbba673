/*
 * Holds one saved entry: title, time, integer state and dataid, plus a select flag that only the
 * list UI uses. Each field has one getter and one setter.
 */
package com.lanmetra.data;

public class SaveListBean {

    private String title;
    private String addtime;
    private int state;
    private int dataid;
    // UI selection only, not part of the JSON
    private transient boolean select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDataid() {
        return dataid;
    }

    public void setDataid(int dataid) {
        this.dataid = dataid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
