package com.lornera.xwwallpaper.control.listener;

import com.lornera.xwwallpaper.view.activity.base.BaseFragment;

/**
 * @filename: ITabFragmentListener
 * @description: 提供获取Fragment的接口
 */

public interface ITabFragmentListener {
    /**
     * 获取Fragment
     * @return Fragment
     */
    BaseFragment getFragment();
}
