package com.lornera.xwwallpaper.domain;

/**
 * @filename: UpdateParserBean
 * @description: 版本更新解析类。
 */

public class UpdateParserBean {

    /**
     * needUpdate : false
     */

    private boolean needUpdate;
    /*是否需要更新*/

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
