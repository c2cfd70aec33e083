/*
 * Plain data holder for one transaction row: customer and owner ids, a document date and a
 * transaction time kept as strings, a business type code, a shop id, a document number, the egcVal
 * and depVal amounts and the egcSn number. The class only has getters and setters, with no
 * validation or conversion, so any field may be null until it is set.
 */
package com.jalratro.crm.crosslink.ip4ctask.cust.out.entity;

import java.math.BigDecimal;

public class WechatDaTx {

    /**
     * Numeric ids and amounts are BigDecimal, while dates and codes stay as unparsed strings.
     */
    private BigDecimal custId;
    private BigDecimal custOwnerId;
    private String docDate;
    private String txTime;
    private String bizType;
    private BigDecimal shopId;
    private String docNum;
    private BigDecimal egcVal;
    private BigDecimal depVal;
    private BigDecimal egcSn;

    public BigDecimal getCustId() {
        return custId;
    }

    public void setCustId(BigDecimal custId) {
        this.custId = custId;
    }

    public BigDecimal getCustOwnerId() {
        return custOwnerId;
    }

    public void setCustOwnerId(BigDecimal custOwnerId) {
        this.custOwnerId = custOwnerId;
    }

    public String getDocDate() {
        return docDate;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public String getTxTime() {
        return txTime;
    }

    public void setTxTime(String txTime) {
        this.txTime = txTime;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public BigDecimal getShopId() {
        return shopId;
    }

    public void setShopId(BigDecimal shopId) {
        this.shopId = shopId;
    }

    public String getDocNum() {
        return docNum;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    public BigDecimal getEgcVal() {
        return egcVal;
    }

    public void setEgcVal(BigDecimal egcVal) {
        this.egcVal = egcVal;
    }

    public BigDecimal getDepVal() {
        return depVal;
    }

    public void setDepVal(BigDecimal depVal) {
        this.depVal = depVal;
    }

    public BigDecimal getEgcSn() {
        return egcSn;
    }

    public void setEgcSn(BigDecimal egcSn) {
        this.egcSn = egcSn;
    }
}
