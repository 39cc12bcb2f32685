package com.lornera.elementlib.common;

/**
 * 公共参数基类（库级常量，子类 ComParams 扩展）
 */
public class ElementComParams {
}
