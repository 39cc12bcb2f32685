package com.lornera.elementlib.domain;

/**
 * 响应解析基类
 */
public class ElementParserBean {
}
