/*
 * Carries one coupon to be issued through the WeChat mini-program. The waiter builds one instance
 * per pending MID_SEND_WC_COUPON row, copying each column into the matching field, and passes the
 * whole list to WechatHttp for upload. The minimum spend, coupon value, discount rate and both
 * serial numbers are held as BigDecimal, the validity window as two Dates, and the rest as
 * strings. No field is checked or derived, and every accessor reads or writes its field directly.
 */
package com.jalratro.crm.crosslink.ip4ctask.coupon.out.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 发小程序券实体<br>
 */
public class WechatSetCoupons {

    /**
     * 券标题
     */
    private String cpsTitle;
    /**
     * 最低消费金额
     */
    private BigDecimal cpsRule;
    /**
     * 券类型
     */
    private String cpsType;
    /**
     * 优惠金额
     */
    private BigDecimal cpsVal;
    /**
     * 推广编号
     */
    private String tppNum;
    /**
     * 活动代码
     */
    private String actCode;
    /**
     * 折扣
     */
    private BigDecimal discRate;
    /**
     * 券SN
     */
    private BigDecimal ticketId;
    /**
     * 会员卡号
     */
    private String cardNum;
    /**
     * 会员编号
     */
    private String custNum;
    /**
     * 用户买券sn
     */
    private BigDecimal egcSn;

    /**
     * 开始时间
     */
    private Date fromDate;

    /**
     * 结束时间
     */
    private Date toDate;

    public String getCpsTitle() {
        return cpsTitle;
    }

    public void setCpsTitle(String cpsTitle) {
        this.cpsTitle = cpsTitle;
    }

    public BigDecimal getCpsRule() {
        return cpsRule;
    }

    public void setCpsRule(BigDecimal cpsRule) {
        this.cpsRule = cpsRule;
    }

    public String getCpsType() {
        return cpsType;
    }

    public void setCpsType(String cpsType) {
        this.cpsType = cpsType;
    }

    public BigDecimal getCpsVal() {
        return cpsVal;
    }

    public void setCpsVal(BigDecimal cpsVal) {
        this.cpsVal = cpsVal;
    }

    public String getTppNum() {
        return tppNum;
    }

    public void setTppNum(String tppNum) {
        this.tppNum = tppNum;
    }

    public String getActCode() {
        return actCode;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public BigDecimal getDiscRate() {
        return discRate;
    }

    public void setDiscRate(BigDecimal discRate) {
        this.discRate = discRate;
    }

    /**
     * TICKET_ID is read with getNumber and kept as BigDecimal, so the value is not narrowed to a
     * primitive type.
     */
    public BigDecimal getTicketId() {
        return ticketId;
    }

    public void setTicketId(BigDecimal ticketId) {
        this.ticketId = ticketId;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public BigDecimal getEgcSn() {
        return egcSn;
    }

    public void setEgcSn(BigDecimal egcSn) {
        this.egcSn = egcSn;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it also changes this entity.
     */
    public Date getFromDate() {
        return fromDate;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object show through getFromDate;
     * setToDate behaves the same way.
     */
    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }
}
