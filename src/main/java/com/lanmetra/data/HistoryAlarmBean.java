/*
 * Carries one historical alarm record: integer state and type codes, the reading and time as text,
 * a content string, the group name and an integer dataid. It is a plain bean of private fields
 * with one getter and one setter each.
 */
package com.lanmetra.data;

public class HistoryAlarmBean {

    private int state;
    private int type;
    /**
     * Text, and this class has no separate unit field, unlike HistoryDetailBean.
     */
    private String value;
    private String addtime;
    private String content;
    private String groupname;
    private int dataid;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public int getDataid() {
        return dataid;
    }

    public void setDataid(int dataid) {
        this.dataid = dataid;
    }
}
