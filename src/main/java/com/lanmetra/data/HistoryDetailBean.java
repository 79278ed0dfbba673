/*
 * Carries one alarm with its reading, unit, type, threshold, time, group name, state and dataid,
 * and can travel in an Intent or Bundle as a Parcelable. writeToParcel and the Parcel constructor
 * handle the fields in one fixed order: value, unit, type, threshold_value, addtime, groupname,
 * state, dataid. RecentlyListAdapter reads type as an index into Constants.menuStr and state as
 * the choice of icon.
 */
package com.lanmetra.data;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryDetailBean implements Parcelable {

    private String value;
    private String unit;
    private int type;
    private String threshold_value;
    private String addtime;
    private String groupname;
    private int state;
    private int dataid;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThreshold_value() {
        return threshold_value;
    }

    public void setThreshold_value(String threshold_value) {
        this.threshold_value = threshold_value;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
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

    /**
     * The no-argument constructor, for code that fills the bean through its setters.
     */
    public HistoryDetailBean() {
    }

    /**
     * Reads must follow the write order exactly. A Parcel holds no field names, so swapping two
     * strings swaps their values, and a string and an int out of step misread every field after
     * them.
     */
    protected HistoryDetailBean(Parcel in) {
        value = in.readString();
        unit = in.readString();
        type = in.readInt();
        threshold_value = in.readString();
        addtime = in.readString();
        groupname = in.readString();
        state = in.readInt();
        dataid = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(unit);
        dest.writeInt(type);
        dest.writeString(threshold_value);
        dest.writeString(addtime);
        dest.writeString(groupname);
        dest.writeInt(state);
        dest.writeInt(dataid);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the object, so it must stay
     * public static and keep that name.
     */
    public static final Creator<HistoryDetailBean> CREATOR = new Creator<HistoryDetailBean>() {
        @Override
        public HistoryDetailBean createFromParcel(Parcel in) {
            return new HistoryDetailBean(in);
        }

        @Override
        public HistoryDetailBean[] newArray(int size) {
            return new HistoryDetailBean[size];
        }
    };
}
