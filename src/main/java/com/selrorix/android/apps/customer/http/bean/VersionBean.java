/*
 * Holds the update-check answer on top of BaseBean's fields: a version text, opts, change_log as
 * an array of lines, and download_url. All of them can only be read here.
 */
package com.selrorix.android.apps.customer.http.bean;

/**
 * Latest app version from the update check: opts holding "F" forces the update.
 */
public class VersionBean extends BaseBean {

    private String version;
    private String opts;
    private String[] change_log;
    private String download_url;

    public String getVersion() {
        return version;
    }

    public String getOpts() {
        return opts;
    }

    public String[] getChange_log() {
        return change_log;
    }

    public String getDownload_url() {
        return download_url;
    }
}
