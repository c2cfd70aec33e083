// Stand-in for ip4c's TaskEntity: one ip4c task (type code, the document it is for, its parameter).
package com.crosslink.ip4c.task.entity;

import java.math.BigDecimal;

public class TaskEntity {
    private String typeCode;
    private BigDecimal extDocNum;
    private String srcDocNum;
    private BigDecimal srcDocUnitId;
    private String srcDocType;
    private BigDecimal shopId;
    private BigDecimal warehId;
    private String param;
    private String remarks;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public BigDecimal getExtDocNum() {
        return extDocNum;
    }

    public void setExtDocNum(BigDecimal extDocNum) {
        this.extDocNum = extDocNum;
    }

    public String getSrcDocNum() {
        return srcDocNum;
    }

    public void setSrcDocNum(String srcDocNum) {
        this.srcDocNum = srcDocNum;
    }

    public BigDecimal getSrcDocUnitId() {
        return srcDocUnitId;
    }

    public void setSrcDocUnitId(BigDecimal srcDocUnitId) {
        this.srcDocUnitId = srcDocUnitId;
    }

    public String getSrcDocType() {
        return srcDocType;
    }

    public void setSrcDocType(String srcDocType) {
        this.srcDocType = srcDocType;
    }

    public BigDecimal getShopId() {
        return shopId;
    }

    public void setShopId(BigDecimal shopId) {
        this.shopId = shopId;
    }

    public BigDecimal getWarehId() {
        return warehId;
    }

    public void setWarehId(BigDecimal warehId) {
        this.warehId = warehId;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
