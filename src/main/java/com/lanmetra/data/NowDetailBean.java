/*
 * Holds a detailed reading snapshot for one data record: voltage, current and temperature values
 * per letter-labelled phase (a, b, c, plus a fourth temperature d), a leakage current, unit
 * strings for each kind of value, and integer state codes beside them. It is a passive mutable
 * bean with no logic. Every getter returns its field as set, and every setter stores its argument
 * without checking, so null strings and any int are accepted.
 */
package com.lanmetra.data;

public class NowDetailBean {

    /**
     * Unset int fields read as 0, so a bean that was never populated reports dataid 0 and every
     * int state as 0, which callers cannot tell apart from a real 0 code.
     */
    private int dataid;
    private String deviceName;
    /**
     * Measured values are kept as Strings, not numbers, so no parsing or rounding happens here; a
     * caller that compares or sums them must parse them itself.
     */
    private String a_voltage;
    private String b_voltage;
    private String c_voltage;
    /**
     * Currents follow the same a/b/c layout as voltages, but one current_state covers all three,
     * unlike temperatures, which have one state per phase.
     */
    private String a_current;
    private String b_current;
    private String c_current;
    /**
     * Leakage current has its own unit field, leakage_current_unit, separate from current_unit, so
     * the two can differ.
     */
    private String leakage_current;
    private int leakage_current_state;
    /**
     * Each temperature from a to d pairs with a *_temperature_state int and a
     * *temperature_fa_state int; the declarations are interleaved, so the b and c states sit below
     * the c_temperature value.
     */
    private int a_temperature_state;
    private String a_temperature;
    private String b_temperature;
    private String c_temperature;
    private int b_temperature_state;
    private int c_temperature_state;
    private int current_state;
    /**
     * Time of the reading as text; like last_time in ListBean, it is not parsed.
     */
    private String addtime;
    /**
     * noteid is a String while dataid is an int, so the two ids differ in type.
     */
    private String noteid;
    /**
     * Units are stored apart from their values, one per kind of measurement rather than per phase,
     * so all three voltages share voltage_unit and all four temperatures share temperature_unit.
     */
    private String leakage_current_unit;
    private String voltage_unit;
    private String current_unit;
    private String temperature_unit;

    /**
     * Unlike the other state fields, these two are Strings, so callers get them as text rather
     * than as int codes.
     */
    private String overload_state; //过载状态
    private String cutting_out_state; //断相状态

    /**
     * d has only a temperature reading; there are no d voltage or current fields.
     */
    private String d_temperature;

    private int d_temperature_state;
    /**
     * Fa states exist for leakage and for temperatures a to d, but not for voltage or current.
     */
    private int leakage_fa_state;
    private int atemperature_fa_state;
    private int btemperature_fa_state;
    private int ctemperature_fa_state;
    private int dtemperature_fa_state;

    /**
     * Accessors follow no set order relative to the fields; each name mirrors its field's
     * underscored name, e.g. getLeakage_current_unit for leakage_current_unit.
     */
    public String getLeakage_current_unit() {
        return leakage_current_unit;
    }

    public void setLeakage_current_unit(String leakage_current_unit) {
        this.leakage_current_unit = leakage_current_unit;
    }

    public String getNoteid() {
        return noteid;
    }

    public void setNoteid(String noteid) {
        this.noteid = noteid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getLeakage_fa_state() {
        return leakage_fa_state;
    }

    public void setLeakage_fa_state(int leakage_fa_state) {
        this.leakage_fa_state = leakage_fa_state;
    }

    public int getAtemperature_fa_state() {
        return atemperature_fa_state;
    }

    public void setAtemperature_fa_state(int atemperature_fa_state) {
        this.atemperature_fa_state = atemperature_fa_state;
    }

    public int getBtemperature_fa_state() {
        return btemperature_fa_state;
    }

    public void setBtemperature_fa_state(int btemperature_fa_state) {
        this.btemperature_fa_state = btemperature_fa_state;
    }

    public int getCtemperature_fa_state() {
        return ctemperature_fa_state;
    }

    public void setCtemperature_fa_state(int ctemperature_fa_state) {
        this.ctemperature_fa_state = ctemperature_fa_state;
    }

    public int getDtemperature_fa_state() {
        return dtemperature_fa_state;
    }

    public void setDtemperature_fa_state(int dtemperature_fa_state) {
        this.dtemperature_fa_state = dtemperature_fa_state;
    }

    public String getVoltage_unit() {
        return voltage_unit;
    }

    public void setVoltage_unit(String voltage_unit) {
        this.voltage_unit = voltage_unit;
    }

    public String getCurrent_unit() {
        return current_unit;
    }

    public void setCurrent_unit(String current_unit) {
        this.current_unit = current_unit;
    }

    public String getTemperature_unit() {
        return temperature_unit;
    }

    public void setTemperature_unit(String temperature_unit) {
        this.temperature_unit = temperature_unit;
    }

    public String getC_current() {
        return c_current;
    }

    public void setC_current(String c_current) {
        this.c_current = c_current;
    }

    public String getCutting_out_state() {
        return cutting_out_state;
    }

    public void setCutting_out_state(String cutting_out_state) {
        this.cutting_out_state = cutting_out_state;
    }

    public String getOverload_state() {
        return overload_state;
    }

    public void setOverload_state(String overload_state) {
        this.overload_state = overload_state;
    }

    public int getCurrent_state() {
        return current_state;
    }

    public void setCurrent_state(int current_state) {
        this.current_state = current_state;
    }

    public String getA_temperature() {
        return a_temperature;
    }

    public void setA_temperature(String a_temperature) {
        this.a_temperature = a_temperature;
    }

    public String getA_voltage() {
        return a_voltage;
    }

    public void setA_voltage(String a_voltage) {
        this.a_voltage = a_voltage;
    }

    public int getC_temperature_state() {
        return c_temperature_state;
    }

    public void setC_temperature_state(int c_temperature_state) {
        this.c_temperature_state = c_temperature_state;
    }

    public String getLeakage_current() {
        return leakage_current;
    }

    public void setLeakage_current(String leakage_current) {
        this.leakage_current = leakage_current;
    }

    public int getLeakage_current_state() {
        return leakage_current_state;
    }

    public void setLeakage_current_state(int leakage_current_state) {
        this.leakage_current_state = leakage_current_state;
    }

    public String getB_current() {
        return b_current;
    }

    public void setB_current(String b_current) {
        this.b_current = b_current;
    }

    public String getB_voltage() {
        return b_voltage;
    }

    public void setB_voltage(String b_voltage) {
        this.b_voltage = b_voltage;
    }

    public String getA_current() {
        return a_current;
    }

    public void setA_current(String a_current) {
        this.a_current = a_current;
    }

    public int getB_temperature_state() {
        return b_temperature_state;
    }

    public void setB_temperature_state(int b_temperature_state) {
        this.b_temperature_state = b_temperature_state;
    }

    public int getDataid() {
        return dataid;
    }

    public void setDataid(int dataid) {
        this.dataid = dataid;
    }

    public String getC_voltage() {
        return c_voltage;
    }

    public void setC_voltage(String c_voltage) {
        this.c_voltage = c_voltage;
    }

    public String getB_temperature() {
        return b_temperature;
    }

    public void setB_temperature(String b_temperature) {
        this.b_temperature = b_temperature;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getA_temperature_state() {
        return a_temperature_state;
    }

    public void setA_temperature_state(int a_temperature_state) {
        this.a_temperature_state = a_temperature_state;
    }

    public int getD_temperature_state() {
        return d_temperature_state;
    }

    public void setD_temperature_state(int d_temperature_state) {
        this.d_temperature_state = d_temperature_state;
    }

    public String getC_temperature() {
        return c_temperature;
    }

    public void setC_temperature(String c_temperature) {
        this.c_temperature = c_temperature;
    }

    public String getD_temperature() {
        return d_temperature;
    }

    public void setD_temperature(String d_temperature) {
        this.d_temperature = d_temperature;
    }
}
