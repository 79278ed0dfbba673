/*
 * Shape of the version reply that CommonUtils.checkversion parses with Gson from
 * BaseResult.getResult(). It holds one versionInfo object with versiontype, downloadurl and
 * newcontent. Gson matches JSON keys to these field names, so renaming a field silently drops its
 * value.
 */
package com.lanmetra.result;

public class VersionResult {

    private VersionInfo versionInfo;

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Static nested, so Gson can create it without an outer VersionResult. checkversion passes its
     * three values to VersionDialog.
     */
    public static class VersionInfo {

        private int versiontype;
        private String downloadurl;
        private String newcontent;

        public int getVersiontype() {
            return versiontype;
        }

        public void setVersiontype(int versiontype) {
            this.versiontype = versiontype;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        public String getNewcontent() {
            return newcontent;
        }

        public void setNewcontent(String newcontent) {
            this.newcontent = newcontent;
        }
    }
}
