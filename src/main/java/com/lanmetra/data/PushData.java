/*
 * Holds a push payload as three short-named strings, m, t and d, each with a plain getter and
 * setter.
 */
package com.lanmetra.data;

public class PushData {

    private String m;
    private String t;
    private String d;

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }
}
