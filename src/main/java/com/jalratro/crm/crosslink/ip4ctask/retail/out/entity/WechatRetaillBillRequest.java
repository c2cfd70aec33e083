/*
 * Holds one retail bill as plain mutable data: a header of shop, member, amount, status and
 * linkage fields, plus three lists of line records for goods lines, payment lines and third-party
 * lines, each line type being a static nested class. No method computes, checks or converts
 * anything; each accessor reads or writes one field directly. Every field is a reference type with
 * no initializer, so anything not set stays null. Callers build an instance through a constructor,
 * fill fields by setters and attach line records through the list setters. The object shares its
 * list references with whoever supplied or fetched them.
 */
package com.jalratro.crm.crosslink.ip4ctask.retail.out.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * The header fields keep no rule between them. Totals such as ttlQty or ttlVal are not recomputed
 * from the lines, and return fields such as orgRlbNum or isRev are not tied to rlbKind, so keeping
 * them coherent falls to the code that fills the object.
 */
public class WechatRetaillBillRequest {

    ///////////////////////////////rlbHd字段//////////////////////////////////////
    /**店铺号*/
    private Long shopId;
    /**店铺流水号*/
    private String shopNum;
    /**小票编码*/
    private String rlbNum;
    /**小票日期*/
    private String docDate;
    /**财务日期*/
    private String fsclDate;
    /**店铺类型 1 直营 2加盟
     * 1 直营店 2 加盟店 3 经销商 0 全国 4 电商*/
    private String shopType;
    /**小票类型  1 销货 2 退货*/
    private String rlbKind;
    /**客户id客户工号/营养师id，如果是加盟渠道的会员销售，该字段为null*/
    private Long memberId;
    /**客户工号 careshow填写 手机号*/
    private String memberCode;
    /**客户姓名 careshow填写 会员名称*/
    private String memberName;
    /**使用卡号或代码*/
    private String cardNum;
    /**关联方类型 4：渠道身份；5：推荐人身份*/
    private String relCustType;
    /**关联方工号，relCustType为4 的时候，关联渠道。。。*/
    private String relCustNum;
    /**小票总数量*/
    private BigDecimal ttlQty;
    /**小票总金额（未扣折扣）*/
    private BigDecimal ttlVal;
    /**小票总积分*/
    private BigDecimal ttlWgt;
    /**应收金额（扣除折扣已使用积分）*/
    private BigDecimal ttlPayVal;
    /**应付金额（退货一定有值）*/
    private BigDecimal payThVal;
    /**积分抵扣*/
    private BigDecimal pntEnc;
    /**使用积分*/
    private BigDecimal pntPs;
    /**礼券金额*/
    private BigDecimal egcVal;
    /**结算折让金额*/
    private BigDecimal stlThVal;
    /**发货销售员工工号(范围身份会员)*/
    private String oprCode;
    /**发货销售员工姓名(范围身份会员)*/
    private String oprName;
    /**创建时间*/
    private String opTime;
    /**执行推荐人工号(开单推荐人)*/
    private String extrCode;
    /**执行推荐人姓名(开单推荐人)*/
    private String extrName;
    /**小票执行时间*/
    private String execTime;
    /**有效
     * *Y 有效 N 无效*/
    private String effective;
    /**处理进度
     * *0 未处理 3 待处理(扣除积分) 4 已处理 （积分处理 和 促销处理 都是 4  ） 2 生成收银单（会员无法通过小票查看退货） 5 系统故障而取消（积分无法退还）*/
    private String progress;
    /**销售原店 （当原店和现店不一样时，原店进十月份佣金池，现店进次月佣金池）*/
    private String slShopCode;
    /**销售原小票编码*/
    private String slRlbNum;
    /**是否被退货 Y 是 N 否*/
    private String reversed;
    /**是否全部退 Y 是 N 退一部分*/
    private String isRev;
    /**原交易流水号（退货对应被退货的小票号）*/
    private String orgRlbNum;
    /**退货授权员工*/
    private String cuoNum;
    /**应付余额*/
    private BigDecimal apBal;
    /**结算退货比例*/
    private BigDecimal apThRate;
    /**应付抵扣余额*/
    private BigDecimal apThBal;
    /**操作终端*/
    private String bkRlbNum;
    /**备注*/
    private String remarks;
    /**同步序号*/
    private Long synSn;
    /**小票附加属性1*/
    private String rlbAttr1;
    /**小票附加属性2*/
    private String rlbAttr2;
    /**平台  "CS"careshow * */
    private String platform;
    /**营销流水号*/
    private String exRlbNum;

    /**
     * Leaves every field null, including the three lists, so a new instance returns null from
     * getDetailList, getPayList and getTppList until a setter runs; loops over them need a null
     * check.
     */
    public WechatRetaillBillRequest() {
    }

    /**
     * Identifies the bill by numeric shopId and rlbNum, leaving shopNum null. The overload below
     * takes a String first, so a bare null as the first argument matches both and will not compile
     * without a cast, for example (Long) null.
     */
    public WechatRetaillBillRequest(Long shopId, String rlbNum) {
        this.shopId = shopId;
        this.rlbNum = rlbNum;
    }

    /**
     * Keys the bill by the String shopNum instead. shopId stays null here, so unboxing getShopId()
     * to a primitive long after this constructor throws NullPointerException.
     */
    public WechatRetaillBillRequest(String shopNum, String rlbNum) {
        this.shopNum = shopNum;
        this.rlbNum = rlbNum;
    }

    /**
     * Adds exRlbNum to the String-keyed form; shopId and every other field stay null.
     */
    public WechatRetaillBillRequest(String shopNum, String rlbNum, String exRlbNum) {
        this.shopNum = shopNum;
        this.rlbNum = rlbNum;
        this.exRlbNum = exRlbNum;
    }

    /**
     * Holds one goods line of the bill. Because the class is static, instances are created without
     * an outer bill, as new WechatRetaillBillRequest.WechatRetaillBillDetail(). A line belongs to
     * a bill only by being placed in that bill's detailList.
     */
    public static class WechatRetaillBillDetail {
        /**行号*/
        private Long lineNum;
        /**商品编码*/
        private String prodCode;
        /**原价*/
        private BigDecimal unitPrice;
        /**折扣（行）*/
        private BigDecimal discRate;
        /**一口价*/
        private BigDecimal fnlPrice;
        /**数量*/
        private BigDecimal qty;
        /**金额*/
        private BigDecimal val;
        /**退货方式 1：原单退；2：盲退*/
        private String rtMode;
        /**特价原因
         * 1 试营 2：培训 3：领导 4：客诉 6：活动 7：电商 8：赠送 9：返购订单
         * 0：无 */
        private String mprRsn;
        /**回购方式
         * 0：不回购 1：代销 2：回购*/
        private String bksMode;
        /**备注*/
        private String remarks;
        /**小票明细附加属性1*/
        private String rlbDtlAttr1;
        /**小票明细附加属性2*/
        private String rlbDtlAttr2;
        /**可退 金额      因退货比例 不为商品 折扣 的100%，则为，实际退货金额*/
        private BigDecimal rvsVal;

        /**
         * lineNum is a Long with no uniqueness or ordering check, so two lines in one list can
         * share a number, and a line's number can be null.
         */
        public Long getLineNum() {
            return lineNum;
        }

        public void setLineNum(Long lineNum) {
            this.lineNum = lineNum;
        }

        public String getProdCode() {
            return prodCode;
        }

        public void setProdCode(String prodCode) {
            this.prodCode = prodCode;
        }

        /**
         * unitPrice, discRate, fnlPrice, qty and val are independent fields. Setting any one of
         * them changes none of the others, and nothing here derives val from a price and a
         * quantity.
         */
        public BigDecimal getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(BigDecimal unitPrice) {
            this.unitPrice = unitPrice;
        }

        public BigDecimal getDiscRate() {
            return discRate;
        }

        public void setDiscRate(BigDecimal discRate) {
            this.discRate = discRate;
        }

        public BigDecimal getFnlPrice() {
            return fnlPrice;
        }

        public void setFnlPrice(BigDecimal fnlPrice) {
            this.fnlPrice = fnlPrice;
        }

        public BigDecimal getQty() {
            return qty;
        }

        public void setQty(BigDecimal qty) {
            this.qty = qty;
        }

        /**
         * BigDecimal.equals compares scale as well as value, so 30.0 and 30.00 are unequal by
         * equals but equal by compareTo. Use compareTo when checking amounts read from these
         * fields.
         */
        public BigDecimal getVal() {
            return val;
        }

        public void setVal(BigDecimal val) {
            this.val = val;
        }

        public String getRtMode() {
            return rtMode;
        }

        public void setRtMode(String rtMode) {
            this.rtMode = rtMode;
        }

        public String getMprRsn() {
            return mprRsn;
        }

        public void setMprRsn(String mprRsn) {
            this.mprRsn = mprRsn;
        }

        public String getBksMode() {
            return bksMode;
        }

        public void setBksMode(String bksMode) {
            this.bksMode = bksMode;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getRlbDtlAttr1() {
            return rlbDtlAttr1;
        }

        public void setRlbDtlAttr1(String rlbDtlAttr1) {
            this.rlbDtlAttr1 = rlbDtlAttr1;
        }

        public String getRlbDtlAttr2() {
            return rlbDtlAttr2;
        }

        public void setRlbDtlAttr2(String rlbDtlAttr2) {
            this.rlbDtlAttr2 = rlbDtlAttr2;
        }

        /**
         * rvsVal is held apart from val, and neither bounds the other in this class, so a return
         * amount can differ from the line amount.
         */
        public BigDecimal getRvsVal() {
            return rvsVal;
        }

        public void setRvsVal(BigDecimal rvsVal) {
            this.rvsVal = rvsVal;
        }
    }

    /**
     * Holds one payment line, which belongs to a bill through payList. orgPayVal, exchRate and
     * payVal are stored as given and no currency conversion happens here, so they agree only if
     * the caller made them agree.
     */
    public static class WechatRetaillBillPay {
        /**行号*/
        private Long lineNum;
        /**付款方式*/
        private String payModeCode;
        /**币别*/
        private String currCode;
        /**支付卡号*/
        private String cardNum;
        /**原币别金额*/
        private BigDecimal orgPayVal;
        /**汇率*/
        private BigDecimal exchRate;
        /**钱币别金额（转换原币别后的金额）*/
        private BigDecimal payVal;
        /**找零金额*/
        private BigDecimal thRate;
        /**票据号码*/
        private String refNum;
        /**签帐卡关联流水号*/
        private String swfNum;
        /**当前签帐卡有效性("Y"-有效,"N"-无效)*/
        private String cardVald;

        public Long getLineNum() {
            return lineNum;
        }

        public void setLineNum(Long lineNum) {
            this.lineNum = lineNum;
        }

        public String getPayModeCode() {
            return payModeCode;
        }

        public void setPayModeCode(String payModeCode) {
            this.payModeCode = payModeCode;
        }

        public String getCurrCode() {
            return currCode;
        }

        public void setCurrCode(String currCode) {
            this.currCode = currCode;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public BigDecimal getOrgPayVal() {
            return orgPayVal;
        }

        public void setOrgPayVal(BigDecimal orgPayVal) {
            this.orgPayVal = orgPayVal;
        }

        public BigDecimal getExchRate() {
            return exchRate;
        }

        public void setExchRate(BigDecimal exchRate) {
            this.exchRate = exchRate;
        }

        /**
         * Returns exactly what was set, possibly null. Summing payVal across payList with
         * BigDecimal.add throws NullPointerException on a null entry, so totalling code must skip
         * nulls or default them.
         */
        public BigDecimal getPayVal() {
            return payVal;
        }

        public void setPayVal(BigDecimal payVal) {
            this.payVal = payVal;
        }

        public BigDecimal getThRate() {
            return thRate;
        }

        public void setThRate(BigDecimal thRate) {
            this.thRate = thRate;
        }

        public String getRefNum() {
            return refNum;
        }

        public void setRefNum(String refNum) {
            this.refNum = refNum;
        }

        public String getSwfNum() {
            return swfNum;
        }

        public void setSwfNum(String swfNum) {
            this.swfNum = swfNum;
        }

        /**
         * cardVald is a free String, and nothing limits it to the codes named on the field.
         * Comparing with "Y".equals(getCardVald()) avoids a NullPointerException when it is unset.
         */
        public String getCardVald() {
            return cardVald;
        }

        public void setCardVald(String cardVald) {
            this.cardVald = cardVald;
        }
    }

    /**
     * Holds one third-party line, which belongs to a bill through tppList; it carries only a line
     * number and identifiers, with no amounts.
     */
    public static class WechatRetaillBillTpp {
        /**行号*/
        private Long lineNum;
        /**第三方编号*/
        private String tppNum;
        /**第三方名称*/
        private String tppName;
        /**(此优惠券使用的)活动编号*/
        private String actCode;

        public Long getLineNum() {
            return lineNum;
        }

        public void setLineNum(Long lineNum) {
            this.lineNum = lineNum;
        }

        public String getTppNum() {
            return tppNum;
        }

        public void setTppNum(String tppNum) {
            this.tppNum = tppNum;
        }

        public String getTppName() {
            return tppName;
        }

        public void setTppName(String tppName) {
            this.tppName = tppName;
        }

        public String getActCode() {
            return actCode;
        }

        public void setActCode(String actCode) {
            this.actCode = actCode;
        }
    }

    /**
     * These are ordinary instance fields, declared after the nested classes, and they start null.
     * The three lists are unrelated to each other: nothing links a payment line or third-party
     * line to a particular detail line.
     */
    private List<WechatRetaillBillDetail> detailList;
    private List<WechatRetaillBillPay> payList;
    private List<WechatRetaillBillTpp> tppList;

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getShopNum() {
        return shopNum;
    }

    public void setShopNum(String shopNum) {
        this.shopNum = shopNum;
    }

    public String getRlbNum() {
        return rlbNum;
    }

    public void setRlbNum(String rlbNum) {
        this.rlbNum = rlbNum;
    }

    /**
     * docDate, fsclDate, opTime and execTime are Strings that are never parsed or format-checked,
     * so their layout is whatever the producer wrote. Ordering them by string comparison matches
     * time order only when all use one fixed-width layout.
     */
    public String getDocDate() {
        return docDate;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public String getFsclDate() {
        return fsclDate;
    }

    public void setFsclDate(String fsclDate) {
        this.fsclDate = fsclDate;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    /**
     * rlbKind is a String code, not an enum, and any string is accepted. Comparing with the
     * literal codes on the field, as in "2".equals(getRlbKind()), also avoids a
     * NullPointerException when it is unset.
     */
    public String getRlbKind() {
        return rlbKind;
    }

    public void setRlbKind(String rlbKind) {
        this.rlbKind = rlbKind;
    }

    /**
     * Returns the Long as stored, and the field note allows null. Assigning the result to a
     * primitive long unboxes it and throws NullPointerException in that case.
     */
    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getRelCustType() {
        return relCustType;
    }

    public void setRelCustType(String relCustType) {
        this.relCustType = relCustType;
    }

    public String getRelCustNum() {
        return relCustNum;
    }

    public void setRelCustNum(String relCustNum) {
        this.relCustNum = relCustNum;
    }

    /**
     * Totals are stored, not summed: ttlQty is not derived from the qty of the detail lines. After
     * detailList is edited, the header totals keep their old values until set again.
     */
    public BigDecimal getTtlQty() {
        return ttlQty;
    }

    public void setTtlQty(BigDecimal ttlQty) {
        this.ttlQty = ttlQty;
    }

    public BigDecimal getTtlVal() {
        return ttlVal;
    }

    public void setTtlVal(BigDecimal ttlVal) {
        this.ttlVal = ttlVal;
    }

    public BigDecimal getTtlWgt() {
        return ttlWgt;
    }

    public void setTtlWgt(BigDecimal ttlWgt) {
        this.ttlWgt = ttlWgt;
    }

    /**
     * ttlPayVal and payThVal are separate fields, and neither is computed here from ttlVal,
     * pntEnc, egcVal or stlThVal.
     */
    public BigDecimal getTtlPayVal() {
        return ttlPayVal;
    }

    public void setTtlPayVal(BigDecimal ttlPayVal) {
        this.ttlPayVal = ttlPayVal;
    }

    public BigDecimal getPayThVal() {
        return payThVal;
    }

    public void setPayThVal(BigDecimal payThVal) {
        this.payThVal = payThVal;
    }

    public BigDecimal getPntEnc() {
        return pntEnc;
    }

    public void setPntEnc(BigDecimal pntEnc) {
        this.pntEnc = pntEnc;
    }

    public BigDecimal getPntPs() {
        return pntPs;
    }

    public void setPntPs(BigDecimal pntPs) {
        this.pntPs = pntPs;
    }

    public BigDecimal getEgcVal() {
        return egcVal;
    }

    public void setEgcVal(BigDecimal egcVal) {
        this.egcVal = egcVal;
    }

    public BigDecimal getStlThVal() {
        return stlThVal;
    }

    public void setStlThVal(BigDecimal stlThVal) {
        this.stlThVal = stlThVal;
    }

    public String getOprCode() {
        return oprCode;
    }

    public void setOprCode(String oprCode) {
        this.oprCode = oprCode;
    }

    public String getOprName() {
        return oprName;
    }

    public void setOprName(String oprName) {
        this.oprName = oprName;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public String getExtrCode() {
        return extrCode;
    }

    public void setExtrCode(String extrCode) {
        this.extrCode = extrCode;
    }

    public String getExtrName() {
        return extrName;
    }

    public void setExtrName(String extrName) {
        this.extrName = extrName;
    }

    public String getExecTime() {
        return execTime;
    }

    public void setExecTime(String execTime) {
        this.execTime = execTime;
    }

    /**
     * effective, reversed and isRev are flag Strings, not booleans; any value, null included, is
     * stored and returned unchanged.
     */
    public String getEffective() {
        return effective;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }

    /**
     * progress accepts any String. Nothing here moves it between the codes listed on the field or
     * checks a change from one code to another.
     */
    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getSlShopCode() {
        return slShopCode;
    }

    public void setSlShopCode(String slShopCode) {
        this.slShopCode = slShopCode;
    }

    public String getSlRlbNum() {
        return slRlbNum;
    }

    public void setSlRlbNum(String slRlbNum) {
        this.slRlbNum = slRlbNum;
    }

    public String getReversed() {
        return reversed;
    }

    public void setReversed(String reversed) {
        this.reversed = reversed;
    }

    public String getIsRev() {
        return isRev;
    }

    public void setIsRev(String isRev) {
        this.isRev = isRev;
    }

    public String getOrgRlbNum() {
        return orgRlbNum;
    }

    public void setOrgRlbNum(String orgRlbNum) {
        this.orgRlbNum = orgRlbNum;
    }

    public String getCuoNum() {
        return cuoNum;
    }

    public void setCuoNum(String cuoNum) {
        this.cuoNum = cuoNum;
    }

    public BigDecimal getApBal() {
        return apBal;
    }

    public void setApBal(BigDecimal apBal) {
        this.apBal = apBal;
    }

    /**
     * apThRate has no enforced scale or range, so its scale and bounds are whatever the caller
     * set.
     */
    public BigDecimal getApThRate() {
        return apThRate;
    }

    public void setApThRate(BigDecimal apThRate) {
        this.apThRate = apThRate;
    }

    public BigDecimal getApThBal() {
        return apThBal;
    }

    public void setApThBal(BigDecimal apThBal) {
        this.apThBal = apThBal;
    }

    public String getBkRlbNum() {
        return bkRlbNum;
    }

    public void setBkRlbNum(String bkRlbNum) {
        this.bkRlbNum = bkRlbNum;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * synSn is a Long and stays null until set, so unboxing it to a primitive throws
     * NullPointerException in that case.
     */
    public Long getSynSn() {
        return synSn;
    }

    public void setSynSn(Long synSn) {
        this.synSn = synSn;
    }

    public String getRlbAttr1() {
        return rlbAttr1;
    }

    public void setRlbAttr1(String rlbAttr1) {
        this.rlbAttr1 = rlbAttr1;
    }

    public String getRlbAttr2() {
        return rlbAttr2;
    }

    public void setRlbAttr2(String rlbAttr2) {
        this.rlbAttr2 = rlbAttr2;
    }

    public String getPlatform() {
        return platform;
    }

    public String getExRlbNum() {
        return exRlbNum;
    }

    public void setExRlbNum(String exRlbNum) {
        this.exRlbNum = exRlbNum;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bill. It is null until setDetailList runs.
     */
    public List<WechatRetaillBillDetail> getDetailList() {
        return detailList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here. Passing null removes the bill's goods lines.
     */
    public void setDetailList(List<WechatRetaillBillDetail> detailList) {
        this.detailList = detailList;
    }

    /**
     * Returns this bill's own payList reference, so changes made through it change this bill; it
     * is null until set.
     */
    public List<WechatRetaillBillPay> getPayList() {
        return payList;
    }

    /**
     * Stores the given reference unchanged, null included, with no copy.
     */
    public void setPayList(List<WechatRetaillBillPay> payList) {
        this.payList = payList;
    }

    /**
     * Returns this bill's own tppList reference, so changes made through it change this bill; it
     * is null until set.
     */
    public List<WechatRetaillBillTpp> getTppList() {
        return tppList;
    }

    /**
     * Stores the given reference with no copy and no null check.
     */
    public void setTppList(List<WechatRetaillBillTpp> tppList) {
        this.tppList = tppList;
    }
}
