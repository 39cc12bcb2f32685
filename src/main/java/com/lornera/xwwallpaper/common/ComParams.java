/*
 * Shared string keys, folder paths and integer codes used across the app, on top of the library's
 * common parameters.
 */
package com.lornera.xwwallpaper.common;

import com.lornera.elementlib.common.ElementComParams;

/**
 * 公共参数
 */
public class ComParams extends ElementComParams{
    //==============================网络连接token===============================================
    public static final String URL = "URL";                     //当前连接URL缓存字段


    //同步不同activity状态的token
    public static final String KEY_HOME_ACTION = "key_home_action";
    public static final String DELETE_ADRESS = "DELETE_ADRESS";                 //删除地址
    public static  final String DrawerLayout_isOpen_ACTION = "DrawerLayout_isOpen_ACTION"; //侧滑title栏布局
    public static final String AGAIN_ADD_ORDER = "AGAIN_ADD_ORDER";
    public static final String SELECT_ADRESS = "SELECT_ADRESS";
    public static final String ORDER_REFRESH = "ORDER_REFRESH";
    public static final String UPLOAD_PIC_SUCCESS = "UPLOAD_PIC_SUCCESS";
    public static final String SP_FLOAT_BTN_FIRST = "FIRST";                    //float button 是否第一次显示，引导蒙板。
    public static final String ORDER_ID = "ORDER_ID";
    public static final String ACTION_BACK_ORDER = "ACTION_BACK_ORDER";         //详单 返回首页 首页是否刷新的判断。
    /**
     * Relative folder names; the image and upload folders sit inside MAIN_FILE_PATH.
     */
    public static final String IMAGE_FILE_PATH = "XWWallPaper/img";             //自定义图片文件夹
    public static final String UPLOAD_FILE_PATH = "XWWallPaper/upload";
    public static final String MAIN_FILE_PATH = "XWWallPaper";
    /**
     * Keys for the saved user name, password and remember-password flag.
     */
    public static final String SP_MAIN_USERNAME = "SP_MAIN_USERNAME";
    public static final String SP_MAIN_PASSWORD = "SP_MAIN_PASSWORD";
    public static final String SP_MAIN_REMEMBER_PASSWORD = "SP_MAIN_REMEMBER_PASSWORD";

    //home 返回到首页时候，所要执行的动作。
    public static final int ACTION_BACK_TO_HOME = 0;
    public static final int ACTION_RESTART_APP = 1; //重启app
    //登录状态
    public static final int STATUS_LOGOUT = 0;                   //未登录状态
    /**
     * Online is 2 and offline is 1, so the numeric order differs from the declaration order.
     */
    public static final int STATUS_ONLINE = 2;                   //在线
    public static final int STATUS_OFFLINE = 1;                  //离线
    public static final int STATUS_FORCE_KILLED = -1;            //被强杀
    /**
     * ACTION_LOGOUT shares the value 2 with STATUS_ONLINE, and ACTION_KICK_OUT equals
     * STATUS_KICK_OUT, so a status and an action cannot be told apart by value alone.
     */
    public static final int ACTION_LOGOUT = 2;                   //退出登录
    public static final int ACTION_KICK_OUT = 3;                 //踢出
    public static final int STATUS_KICK_OUT = 3;                 //踢出


    public static final String UOMCODE = "uomCode";
    public static final String ENGLISH = "ENGLISH";
    public static final String CHINA = "CHINA";
    public static final String INTENT_FLAG_CATEGORYNAME = "categoryName";

    /**
     * Starts with a slash and uses a different root folder name from MAIN_FILE_PATH, so it does
     * not lie inside that folder.
     */
    public static final String IMAGE_FILE_PATH_DOWNLOAD = "/XWPaper/img/download";
    public static final String GG = "--";
}
