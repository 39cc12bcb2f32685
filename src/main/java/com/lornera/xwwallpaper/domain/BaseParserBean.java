/*
 * Generic server reply: a success flag and a message, shared by several simple calls.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: BaseParserBean
 * @description: 通用结果解析类（发送验证码、校验验证码、重置密码）。
 */

public class BaseParserBean {

    /**
     * status : true
     * msg : 验证码已发送
     */

    private boolean status;
    /*是否成功*/
    private String msg;
    /*提示信息*/

    public boolean isStatus() {
        // status is a primitive boolean, so a reply without the key reads as false.
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
