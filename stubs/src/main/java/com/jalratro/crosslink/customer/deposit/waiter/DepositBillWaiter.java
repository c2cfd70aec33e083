// Stand-in for the CRM's deposit bill service, on DPB and DPB_PAY (sets 0 and 1): add writes the bill as executed,
// opens a deposit account when OPEN_DA is 'T' (onto the card named), books DEP_VAL and EGC_VAL onto it and
// writes the EGC row of EGC_VAL. The new key is the shop and the bill number.
package com.jalratro.crosslink.customer.deposit.waiter;

import com.jalratro.crosslink.customer.deposit.homeintf.DepositBillHome;
import com.jalratro.econnect.dataformat.DeltaRecordSet;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.util.ExceptionFormat;

import host.Tables;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class DepositBillWaiter implements DepositBillHome {
    @Override
    public boolean getStructure(VariantHolder<Object> data, VariantHolder<String> errMsg) {
        try {
            data.value = new RecordSet[] { Tables.query("SELECT * FROM DPB WHERE 1 = 0"),
                Tables.query("SELECT * FROM DPB_PAY WHERE 1 = 0") };
            return true;
        } catch (Exception e) {
            ExceptionFormat.format(e, errMsg);
            return false;
        }
    }

    @Override
    public boolean add(Object key, DeltaRecordSet[] deltas, VariantHolder<Object> newKey,
            VariantHolder<Object> dataBackfill, VariantHolder<String> errMsg) {
        try {
            Record rc = deltas[0].getRecord(0);
            BigDecimal shopId = rc.getField("SHOP_ID").getNumber();
            String dpbNum = "DPB" + Tables.nextId();
            BigDecimal depVal = rc.getField("DEP_VAL").getNumber();
            BigDecimal egcVal = rc.getField("EGC_VAL").getNumber();
            Object daId = rc.getField("DA_ID").getValue();
            if ("T".equals(rc.getField("OPEN_DA").getString())) {
                daId = Tables.nextId();
                Map<String, Object> da = Tables.values(rc, "UNIT_ID", "DA_TYPE", "CUST_ID", "CUST_OWNER_ID",
                        "EXPD_DATE=DA_EXPD_DATE");
                da.put("DA_ID", daId);
                Tables.insert("DA", da);
                Tables.execute("UPDATE CARD SET DA_ID = ? WHERE CARD_NUM = ?",
                        Arrays.<Object>asList(daId, rc.getField("CARD_NUM").getString()));
            }
            Tables.execute("UPDATE DA SET BALANCE = BALANCE + ?, EGC_BAL = EGC_BAL + ? WHERE DA_ID = ?",
                    Arrays.<Object>asList(depVal, egcVal, daId));
            if (egcVal.signum() > 0) {
                Map<String, Object> egc = Tables.values(rc, "EGC_VAL", "EXPD_DATE=EGC_EXPD_DATE");
                egc.put("EGC_SN", Tables.nextId());
                egc.put("DA_ID", daId);
                egc.put("PS_DOC_TYPE", "DPB");
                egc.put("PS_DOC_NUM", dpbNum);
                egc.put("PS_DOC_UNIT_ID", shopId);
                Tables.insert("EGC", egc);
            }
            Map<String, Object> dpb = Tables.values(rc, rc.getFieldNames());
            dpb.put("DPB_NUM", dpbNum);
            dpb.put("DA_ID", daId);
            dpb.put("DOC_DATE", new Date());
            dpb.put("EXEC_TIME", new Date());
            Tables.insert("DPB", dpb);
            for (int i = 0; i < deltas[1].recordCount(); i++) {
                Map<String, Object> pay = Tables.values(deltas[1].getRecord(i), "LINE_NUM", "PAY_MODE_ID", "PAY_VAL");
                pay.put("SHOP_ID", shopId);
                pay.put("DPB_NUM", dpbNum);
                Tables.insert("DPB_PAY", pay);
            }
            newKey.value = new Object[] { shopId, dpbNum };
            return true;
        } catch (Exception e) {
            ExceptionFormat.format(e, errMsg);
            return false;
        }
    }
}
