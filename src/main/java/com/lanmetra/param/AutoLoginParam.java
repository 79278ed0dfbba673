/*
 * Auto-login request parameters. Its own accesstoken field hides BaseParam's, so these accessors
 * never see the token that the base constructor copies.
 */
package com.lanmetra.param;

public class AutoLoginParam extends BaseParam {

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    private String accesstoken;

}
