/*
 * Carries the backend's reply to a post: a success flag, which CWechatShopWaiter returns as its
 * result, plus a code and message.
 */
package com.jalratro.crm.crosslink.ip4ctask.utils.entity;

/**
 * 微信小程序后台的应答
 */
public class WechatResponse {

    // 是否成功
    private boolean success;
    // 返回码
    private String code;
    // 返回信息
    private String msg;

    /**
     * False unless set, since a boolean field starts false.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
