// Stand-in for the workbench's SysUnitHelper: a unit of a type (every one of the system) by its number.
package com.jalratro.workbench.document.client;

import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.util.ExceptionFormat;

import host.Tables;

import java.awt.Component;
import java.math.BigDecimal;

public class SysUnitHelper {
    static final String SQL = "SELECT UNIT_ID, UNIT_CODE AS UNIT_NUM, UNIT_NAME FROM SYS_UNIT WHERE UNIT_TYPE = ?";

    public static boolean get(BigDecimal ownerId, String unitNum, String unitType, boolean valid, Component parent,
            VariantHolder<Object> data, VariantHolder<String> errMsg) {
        try {
            RecordSet rs = Tables.load(SQL + " AND UNIT_CODE = ?", unitType, unitNum);
            if (rs.recordCount() == 0) {
                throw new Exception(String.format("单位[%s]不存在", unitNum));
            }
            data.value = rs;
            return true;
        } catch (Exception e) {
            ExceptionFormat.format(e, errMsg);
            return false;
        }
    }
}
