package com.lanmetra.result;

/**
 * Common envelope for every server response.
 */
public class BaseResult {

    /**
     * havemore reads as 0 when unset.
     */
    public int getHavemore() {
        return havemore;
    }

    public void setHavemore(int havemore) {
        this.havemore = havemore;
    }

    private int havemore;

    // Field names c, m and r match the JSON keys of the server response
    public String getMessage() {
        return m;
    }

    public void setMessage(String message) {
        this.m = message;
    }

    private String m;

    /**
     * The code and the result are strings, so compare them as text.
     */
    public String getCode() {
        return c;
    }

    public void setCode(String code) {
        this.c = code;
    }

    private String c;

    public String getResult() {
        return r;
    }

    public void setResult(String result) {
        this.r = result;
    }

    private String r;

}
