package com.lornera.elementlib.control.listener;

/**
 * 请求进度框的显示与关闭
 */
public interface ProgressDialogListener {
    void show(String message);

    void dismiss();
}
