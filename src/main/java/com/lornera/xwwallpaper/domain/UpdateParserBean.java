/*
 * Holds the server's answer to an update check: whether an update is needed, the latest version
 * number and name, the package path and the release notes.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: UpdateParserBean
 * @description: 版本更新解析类。
 */

public class UpdateParserBean {

    /**
     * needUpdate : false
     * versionCode : 2
     * versionName : 1.1
     * url : upload/apk/xwwallpaper.apk
     * description : 修复已知问题
     */

    private boolean needUpdate;
    /*是否需要更新*/
    private int versionCode;
    /*最新版本号*/
    private String versionName;
    /*最新版本名称*/
    private String url;
    /*安装包相对路径*/
    private String description;
    /*更新说明*/

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public int getVersionCode() {
        // An int, so versions compare numerically, e.g. 2 > 1; versionName is text such as 1.1,
        // and String comparison puts 1.10 before 1.9.
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        // A relative path, so a server base has to be prefixed before downloading.
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
