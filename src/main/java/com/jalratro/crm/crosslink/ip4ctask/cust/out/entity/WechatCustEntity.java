/*
 * Plain data holder for one customer's profile and account figures, with no logic beyond getting
 * and setting each field. Every field starts as null, and each setter stores the given value
 * unchanged with no check of format, range or consistency, so callers must fill in what they need
 * before passing an instance on. Money and point figures are BigDecimal to keep exact decimals,
 * while the birthday and the address parts are free strings.
 */
package com.jalratro.crm.crosslink.ip4ctask.cust.out.entity;

import java.math.BigDecimal;
/**
 * There is no equals or hashCode, so two instances with the same values compare equal only when
 * they are the same object.
 */
public class WechatCustEntity {

    /**
     * A closed set of three constants; a gender field left null is distinct from UNKNOW, which is
     * an explicit value.
     */
    public enum Gender {
        MAN, WOMAN, UNKNOW
    }

    // 客户标识
    private BigDecimal custId;
    // 人员代码
    private String extNum;
    // 姓名
    private String realName;
    // 手机号
    private String mobile;
    // 性别
    private Gender gender;
    // 生日
    private String birthday;
    // 省
    private String province;
    // 市
    private String city;
    // 区
    private String district;
    // 详细地址
    private String dtlAddr;
    // 可用积分
    private BigDecimal pntAvl;
    // 累计积分
    private BigDecimal pntAddUp;
    // 储值余额
    private BigDecimal valAvl;
    // 累计消费
    private BigDecimal valAddUp;
    // 电子券余额
    private BigDecimal egcBal;
    // 会员等级
    private String vipLevel;
    // 所属单位
    private String ownerCode;
    // 服务门店
    private String svUnitCode;
    // 服务员工代码
    private String waiterCode;
    // 服务员工姓名
    private String waiterName;

    public BigDecimal getCustId() {
        return custId;
    }

    public void setCustId(BigDecimal custId) {
        this.custId = custId;
    }

    public String getExtNum() {
        return extNum;
    }

    public void setExtNum(String extNum) {
        this.extNum = extNum;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * The birthday is kept as text exactly as given; no date format is parsed or enforced here.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDtlAddr() {
        return dtlAddr;
    }

    public void setDtlAddr(String dtlAddr) {
        this.dtlAddr = dtlAddr;
    }

    /**
     * Available and accumulated points are stored independently; nothing here keeps the available
     * figure at or below the accumulated one.
     */
    public BigDecimal getPntAvl() {
        return pntAvl;
    }

    public void setPntAvl(BigDecimal pntAvl) {
        this.pntAvl = pntAvl;
    }

    public BigDecimal getPntAddUp() {
        return pntAddUp;
    }

    public void setPntAddUp(BigDecimal pntAddUp) {
        this.pntAddUp = pntAddUp;
    }

    /**
     * Returns the stored BigDecimal as is, so its scale is whatever the setter received; for
     * example, 100 and 100.00 keep different scales.
     */
    public BigDecimal getValAvl() {
        return valAvl;
    }

    public void setValAvl(BigDecimal valAvl) {
        this.valAvl = valAvl;
    }

    public BigDecimal getValAddUp() {
        return valAddUp;
    }

    public void setValAddUp(BigDecimal valAddUp) {
        this.valAddUp = valAddUp;
    }

    public BigDecimal getEgcBal() {
        return egcBal;
    }

    public void setEgcBal(BigDecimal egcBal) {
        this.egcBal = egcBal;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getOwnerCode() {
        return ownerCode;
    }

    public void setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
    }

    public String getSvUnitCode() {
        return svUnitCode;
    }

    public void setSvUnitCode(String svUnitCode) {
        this.svUnitCode = svUnitCode;
    }

    public String getWaiterCode() {
        return waiterCode;
    }

    /**
     * The waiter code and name are separate fields; setting one does not change the other.
     */
    public void setWaiterCode(String waiterCode) {
        this.waiterCode = waiterCode;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }
}
