/*
 * Holds the names of the analytics events the app reports, grouped by the comments into loading,
 * game page, login, payment, registration and SDK login screen steps. Each name is a public static
 * final String, set once by a StringDecryptor.decrypt call when the class is first loaded. The
 * text in use therefore comes from that call, not from the field name.
 */
package com.telsalin.sdk.event;

import app.text.StringDecryptor;

/**
 * Contains only constants, with no state and no methods. The comment above each field describes
 * the step it marks. The field names keep their own mixed case, from LQSDKLOGIN to the lower-case
 * registration names at the end.
 */
public class EventType {

      //游戏加载部分的打点事件

    /**
     * 请求更新接口
      */
    public static final String PULL_VERSION = StringDecryptor.decrypt("");
    /**
     * 开始下载新版本
      */
    public static final String START_CDN = StringDecryptor.decrypt("");
    /**
     * 下载百分比5%
      */
    public static final String CDN_5 = StringDecryptor.decrypt("");
    /**
     * 下载百分比30%
      */
    public static final String CDN_30 = StringDecryptor.decrypt("");
    /**
     * 下载百分比60%
      */
    public static final String CDN_60 = StringDecryptor.decrypt("");

    /**
     * Unlike its neighbours this constant has no comment of its own. It sits directly after the
     * constants for 5, 30 and 60 percent, so it belongs to the loading group above.
     */
    public static final String CDN_FINISH = StringDecryptor.decrypt("");
    /**
     * 网络无连接时点击游戏
      */
    public static final String NOTNETWORK_CLICK = StringDecryptor.decrypt("");

      //游戏页面部分的打点事件
    /**
     * 拉去游戏页面
      */
    public static final String PULL_GAMESHOW = StringDecryptor.decrypt("");
    /**
     * 首次加载完毕
      */
    public static final String CLICK_OK = StringDecryptor.decrypt("");
    /**
     * 游戏点击登录创建角色
      */
    public static final String START_GAME = StringDecryptor.decrypt("");

      //游戏登录相关的打点事件
    /**
     * 开始登录
      */
    public static final String LQSDKLOGIN = StringDecryptor.decrypt("");
    /**
     * 客户端登陆-上传角色信息
      */
    public static final String ROLE_LOGIN = StringDecryptor.decrypt("");

      //游戏付费相关的打点事件
    /**
     * 支付成功上传
      */
    public static final String PURCHASE = StringDecryptor.decrypt("");
    /**
     * 角色升级上传
      */
    public static final String UP_LEVEL = StringDecryptor.decrypt("");
    /**
     * 添加到购物车
      */
    public static final String ADD_TO_CART = StringDecryptor.decrypt("");

      //游戏注册和育成部分打点事件
    /**
     * 注册成功上传
      */
    public static final String REGISTER = StringDecryptor.decrypt("");
    /**
     * 新手引导完成
      */
    public static final String TUTORIAL_COMPLETE = StringDecryptor.decrypt("");

      //游戏SDK登录界面
    /**
     * 点击fb按钮
      */
    public static final String CLICK_FB = StringDecryptor.decrypt("");
    /**
     * 点击登录按钮
      */
    public static final String CLICK_LOGIN = StringDecryptor.decrypt("");
    /**
     * 	点击游客按钮
      */
    public static final String CLICK_GUEST = StringDecryptor.decrypt("");
    /**
     * 点击原生SDK帐号按钮
      */
    public static final String CLICK_PLATFORM = StringDecryptor.decrypt("");
    /**
     * 	点击原生SDK注册按钮
      */
    public static final String CLICK_REGISTER = StringDecryptor.decrypt("");

    /**
     * Facebook登录成功
      */
    public static final String FB_LOGIN_SUCCESS = StringDecryptor.decrypt("");
    /**
     * 原生SDK登录成功
      */
    public static final String PLATFORM_LOGIN_SUCCESS = StringDecryptor.decrypt("");
    /**
     * 	游客模式登录成功
      */
    public static final String GUEST_LOGIN_SUCCESS = StringDecryptor.decrypt("");
    /**
     * SDK所有方式登录成功
      */
    public static final String LOGIN_SUCCESS = StringDecryptor.decrypt("");
    /**
     * WebView页打开
      */
    public static final String PAGE_START = StringDecryptor.decrypt("");
    /**
     * WebView页加载失败
      */
    public static final String PAGE_RECEIVE_ERROR = StringDecryptor.decrypt("");
    /**
     * 返回护照界面
      */
    public static final String BACK_PASSPORT = StringDecryptor.decrypt("");
    /**
     * 原生注册
     */
    public static final String login_platform_registration_source_platform = StringDecryptor.decrypt("");
    /**
     * fb注册
     */
    public static final String login_platform_registration_source_facebook = StringDecryptor.decrypt("");
    /**
     * 游客注册
     */
    public static final String login_platform_registration_source_guest = StringDecryptor.decrypt("");
    /**
     * 注册
     */
    public static final String login_platform_registration = StringDecryptor.decrypt("");

}
