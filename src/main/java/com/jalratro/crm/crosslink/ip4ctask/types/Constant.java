/*
 * Holds the backend base URL, read from the ip4c configuration once, when the class loads.
 */
package com.jalratro.crm.crosslink.ip4ctask.types;

import com.crosslink.ip4c.common.Configure;

/**
 * 接口常量
 */
public class Constant {

    // 微信小程序后台地址(以/结尾)
    public static final String WECHAT_API_URL = (String) Configure.Ip4cTopic.get("WECHAT_API_URL");

    private Constant() {
    }
}
