/*
 * Carries one product's data for the product push: code, name, unit, tag price, image, detail,
 * deleted flag, and color and spec codes. CWechatProdClsWaiter builds one of these for each query
 * row and sends the list through WechatHttp.
 */
package com.jalratro.crm.crosslink.ip4ctask.product.out.entity;

import java.math.BigDecimal;

/**
 * 商品基础资料推送
 */
public class WechatProduct {

    // 商品标识
    private BigDecimal prodId;
    // 商品编码
    private String prodCode;
    // 商品名称
    private String prodName;
    // 计量单位
    private String uom;
    // 吊牌价
    private BigDecimal slPrice;
    // 商品图片
    private String prodImg;
    // 商品详情
    private String prodDetail;
    // 是否删除
    private String deleted;
    // 颜色编码
    private String colorCode;
    // 尺码编码
    private String specCode;

    /**
     * CWechatProdClsWaiter never sets prodId, so it stays null in the entries that class sends.
     */
    public BigDecimal getProdId() {
        return prodId;
    }

    public void setProdId(BigDecimal prodId) {
        this.prodId = prodId;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    /**
     * CWechatProdClsWaiter fills this from the LST_PRICE column of the product class.
     */
    public BigDecimal getSlPrice() {
        return slPrice;
    }

    public void setSlPrice(BigDecimal slPrice) {
        this.slPrice = slPrice;
    }

    public String getProdImg() {
        return prodImg;
    }

    public void setProdImg(String prodImg) {
        this.prodImg = prodImg;
    }

    public String getProdDetail() {
        return prodDetail;
    }

    public void setProdDetail(String prodDetail) {
        this.prodDetail = prodDetail;
    }

    /**
     * CWechatProdClsWaiter always sets this to "F". Its query keeps only products whose DELETED is
     * F or null.
     */
    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    /**
     * Color and spec codes come from outer joins in CWechatProdClsWaiter. A product with no color
     * or spec has no joined row behind these values, and neither does a class with no products.
     */
    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getSpecCode() {
        return specCode;
    }

    public void setSpecCode(String specCode) {
        this.specCode = specCode;
    }
}
