// Stand-in for the CRM's batch point adjustment bill service, on PAB and PAB_DTL (sets 0 and 1). Key: unit, bill number.
// A bill goes NW (added) -> CF (confirmed) -> CK (checked) -> EX (executed); execute books each line's PNT_PS and
// PNT_ENC onto the member's PNT_AVL and PNT_ADD_UP and writes its PA_TX row.
package com.jalratro.crosslink.customer.point.waiter;

import com.jalratro.crosslink.customer.point.homeintf.BatchPointAdjustmentBillHome;
import com.jalratro.econnect.dataformat.DeltaRecordSet;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.util.ExceptionFormat;

import host.Tables;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class BatchPointAdjustmentBillWaiter implements BatchPointAdjustmentBillHome {
    private static final String[] KEY = { "UNIT_ID", "PAB_NUM" };

    @Override
    public boolean getStructure(VariantHolder<Object> data, VariantHolder<String> errMsg) {
        try {
            data.value = new RecordSet[] { Tables.query("SELECT * FROM PAB WHERE 1 = 0"),
                Tables.query("SELECT * FROM PAB_DTL WHERE 1 = 0") };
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
            Object unitId = deltas[1].getRecord(0).getField("CUST_OWNER_ID").getNumber();
            String pabNum = "PAB" + Tables.nextId();
            Map<String, Object> pab = Tables.values(deltas[0].getRecord(0), "PAJ_RSN", "UNIT_HIER_ID", "REMARKS");
            pab.put("UNIT_ID", unitId);
            pab.put("PAB_NUM", pabNum);
            pab.put("PROGRESS", "NW");
            Tables.insert("PAB", pab);
            for (int i = 0; i < deltas[1].recordCount(); i++) {
                Map<String, Object> dtl = Tables.values(deltas[1].getRecord(i), "CUST_ID", "CUST_OWNER_ID", "PNT_PS",
                        "PNT_ENC", "REMARKS");
                dtl.put("UNIT_ID", unitId);
                dtl.put("PAB_NUM", pabNum);
                dtl.put("LINE_NUM", i + 1);
                Tables.insert("PAB_DTL", dtl);
            }
            newKey.value = new Object[] { unitId, pabNum };
            return true;
        } catch (Exception e) {
            ExceptionFormat.format(e, errMsg);
            return false;
        }
    }

    @Override
    public boolean confirm(Object key, Object options, VariantHolder<String> errMsg) {
        return advance(key, "NW", "CF", errMsg);
    }

    @Override
    public boolean check(Object key, Object options, VariantHolder<String> errMsg) {
        return advance(key, "CF", "CK", errMsg);
    }

    @Override
    public boolean execute(Object key, Object options, VariantHolder<String> errMsg) {
        if (!advance(key, "CK", "EX", errMsg)) {
            return false;
        }
        try {
            RecordSet dtl = Tables.query("SELECT * FROM PAB_DTL WHERE UNIT_ID = ? AND PAB_NUM = ?", (Object[]) key);
            for (int i = 0; i < dtl.recordCount(); i++) {
                Record rc = dtl.getRecord(i);
                Tables.execute("UPDATE CUST SET PNT_AVL = PNT_AVL + ? - ?, PNT_ADD_UP = PNT_ADD_UP + ?"
                        + " WHERE CUST_ID = ? AND OWNER_ID = ?", Arrays.<Object>asList(rc.getField("PNT_PS").getNumber(),
                        rc.getField("PNT_ENC").getNumber(), rc.getField("PNT_PS").getNumber(),
                        rc.getField("CUST_ID").getNumber(), rc.getField("CUST_OWNER_ID").getNumber()));
                Map<String, Object> tx = Tables.values(rc, "UNIT_ID", "DOC_UNIT_ID=UNIT_ID", "DOC_NUM=PAB_NUM",
                        "CUST_ID", "CUST_OWNER_ID", "PNT_PS", "PNT_ENC");
                tx.put("PA_TX_ID", Tables.nextId());
                tx.put("DOC_TYPE", "PAB");
                tx.put("FSCL_DATE", new Date());
                tx.put("TX_TIME", new Date());
                Tables.insert("PA_TX", tx);
            }
            return true;
        } catch (Exception e) {
            ExceptionFormat.format(e, errMsg);
            return false;
        }
    }

    private boolean advance(Object key, String from, String to, VariantHolder<String> errMsg) {
        try {
            Object[] keys = (Object[]) key;
            Map<String, Object> progress = new LinkedHashMap<String, Object>();
            progress.put("PROGRESS", to);
            if (Tables.update("PAB", progress, new String[] { "UNIT_ID", "PAB_NUM", "PROGRESS" }, keys[0], keys[1],
                    from) == 0) {
                throw new Exception(String.format("积分调整单[%s]不在%s状态", keys[1], from));
            }
            return true;
        } catch (Exception e) {
            ExceptionFormat.format(e, errMsg);
            return false;
        }
    }
}
