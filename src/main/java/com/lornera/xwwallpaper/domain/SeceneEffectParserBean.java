package com.lornera.xwwallpaper.domain;

/**
 * @filename: SeceneEffectParserBean
 * @description: 公共场景效果图集解析类，与“我的图集”同一结构。
 */

public class SeceneEffectParserBean extends SceneEffectMyParserBean {
}
