/*
 * Pairs a BaseFragment instance with its display label. The constructor sets both, and the setters
 * let either be replaced later, with no null checks.
 */
package com.lornera.xwwallpaper.domain;

import com.lornera.xwwallpaper.view.activity.base.BaseFragment;

public class ClassNameEntity {

    private BaseFragment clz;

    private String lable;

    public ClassNameEntity(BaseFragment clz, String lable) {
        this.clz = clz;
        this.lable = lable;
    }

    public BaseFragment getClz() {
        return clz;
    }

    public void setClz(BaseFragment clz) {
        this.clz = clz;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }
}
