// Stand-in for the CRM's retail bill service: get loads a bill (key: shop id, bill number) into the sets handed in:
// 0 RLB with its codes and names, 1 RLB_DTL with PROD_CODE, 2 RLB_PAY, 6 RLB_TPP.
package com.jalratro.crosslink.retail.counter.waiter;

import com.jalratro.crosslink.retail.counter.homeintf.RetailBillHome;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.RecordSetHelper;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.util.ExceptionFormat;

import java.math.BigDecimal;

public class RetailBillWaiter implements RetailBillHome {
    private static final String[] SQL = {
        "SELECT A.*, U.UNIT_CODE AS SHOP_CODE, S.SHOP_TYPE, P.PRSNL_CODE AS CUST_CODE, P.FULL_NAME AS CUST_NAME,"
            + " O.PRSNL_CODE AS OPR_NUM, O.FULL_NAME AS OPR_NAME, X.PRSNL_CODE AS EXTR_NUM, X.FULL_NAME AS EXTR_NAME,"
            + " L.UNIT_CODE AS SL_SHOP_CODE FROM RLB A LEFT JOIN SYS_UNIT U ON A.SHOP_ID = U.UNIT_ID"
            + " LEFT JOIN SHOP S ON A.SHOP_ID = S.SHOP_ID LEFT JOIN SYS_PRSNL P ON A.CUST_ID = P.PRSNL_ID"
            + " LEFT JOIN SYS_PRSNL O ON A.OPR_ID = O.PRSNL_ID LEFT JOIN SYS_PRSNL X ON A.EXTR_ID = X.PRSNL_ID"
            + " LEFT JOIN SYS_UNIT L ON A.SL_SHOP_ID = L.UNIT_ID WHERE A.SHOP_ID = :SHOP_ID AND A.RLB_NUM = :RLB_NUM",
        "SELECT A.*, B.PROD_CODE FROM RLB_DTL A LEFT JOIN PRODUCT B ON A.PROD_ID = B.PROD_ID"
            + " WHERE A.SHOP_ID = :SHOP_ID AND A.RLB_NUM = :RLB_NUM ORDER BY A.LINE_NUM",
        "SELECT * FROM RLB_PAY WHERE SHOP_ID = :SHOP_ID AND RLB_NUM = :RLB_NUM ORDER BY LINE_NUM",
        null, null, null,
        "SELECT * FROM RLB_TPP WHERE SHOP_ID = :SHOP_ID AND RLB_NUM = :RLB_NUM ORDER BY LINE_NUM" };

    @Override
    public boolean get(Object key, VariantHolder<Object> data, VariantHolder<String> errMsg) {
        try {
            Object[] keys = (Object[]) key;
            RecordSet[] sets = (RecordSet[]) data.value;
            NamedStatement st = new NamedStatement(TxUnit.getConnection());
            for (int i = 0; i < SQL.length; i++) {
                if (SQL[i] != null && sets[i] != null) {
                    st.prepare(SQL[i]);
                    st.setBigDecimal("SHOP_ID", (BigDecimal) keys[0]);
                    st.setString("RLB_NUM", (String) keys[1]);
                    RecordSetHelper.loadFromResultSet(st.executeQuery(), sets[i]);
                }
            }
            st.close();
            if (sets[0].recordCount() == 0) {
                throw new Exception(String.format("零售单不存在:%s.%s", keys[0], keys[1]));
            }
            return true;
        } catch (Exception e) {
            ExceptionFormat.format(e, errMsg);
            return false;
        }
    }
}
