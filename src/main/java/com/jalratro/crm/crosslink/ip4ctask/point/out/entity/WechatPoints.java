/*
 * Holds one member's points record: the member and customer identifiers, the sale date and
 * transaction time as plain strings, the document number and type, and the points total. Its
 * accessors store and return values without any checks.
 */
package com.jalratro.crm.crosslink.ip4ctask.point.out.entity;

import java.math.BigDecimal;

public class WechatPoints {

    // 会员标识
    private Long memberId;
    // 销售日期
    private String docDate;
    // 交易时间
    private String txTime;
    // 单据号
    private String docNum;
    // 单据类型
    private String docType;
    // 积分
    private BigDecimal ttlPnt;
    // 客户标识
    private BigDecimal custId;

    /**
     * memberId is a Long while custId is a BigDecimal, so the two identifiers need converting
     * before they can be compared.
     */
    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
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

    public String getDocNum() {
        return docNum;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    /**
     * Points are kept as a BigDecimal, so fractional totals are held exactly.
     */
    public BigDecimal getTtlPnt() {
        return ttlPnt;
    }

    public void setTtlPnt(BigDecimal ttlPnt) {
        this.ttlPnt = ttlPnt;
    }

    public BigDecimal getCustId() {
        return custId;
    }

    public void setCustId(BigDecimal custId) {
        this.custId = custId;
    }
}
