package com.lornera.xwwallpaper.view.pull;

/**
 * 分组列表的一项：分组头(headerObject) 或 数据(t)
 */
public class SectionData<T> {
    public boolean isHeader;
    public T t;
    public Object headerObject;

    /**
     * 分组头。sectionIndex is always 0 at the call sites and is not kept.
     */
    public SectionData(boolean isHeader, int sectionIndex, Object headerObject) {
        this.isHeader = isHeader;
        this.headerObject = headerObject;
    }

    /**
     * 数据项
     */
    public SectionData(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
