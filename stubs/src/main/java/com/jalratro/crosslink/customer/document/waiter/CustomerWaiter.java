// Stand-in for the CRM's customer document service, on CUST, SYS_PRSNL, SYS_PRSNL_OWNER and CUST_EA.
// Sets: 0 the customer (CUST with its person's fields), 1-5 unused, 6 CUST_EA. Key: customer id (or number), owner id.
package com.jalratro.crosslink.customer.document.waiter;

import com.jalratro.crosslink.customer.document.homeintf.CustomerHome;
import com.jalratro.econnect.dataformat.DeltaRecordSet;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.plant.WaiterFactory;
import com.jalratro.econnect.util.ExceptionFormat;

import host.Tables;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomerWaiter implements CustomerHome {
    private static final String[] PRSNL = { "FULL_NAME=CUST_NAME", "MOBILE_NUM", "GENDER", "PROVINCE", "CITY",
        "DISTRICT", "ADDRESS", "SHARED", "PRSNL_STATUS" };
    private static final String[] CUST = { "BIRTHDAY", "CUST_STATUS", "SMS_ENABLED", "UNIT_HIER_ID", "SV_UNIT_ID",
        "CUST_GRD", "OPR_ID" };
    private static final String SQL_CUST = "SELECT A.CUST_ID, A.OWNER_ID, Y.PRSNL_NUM AS CUST_NUM,"
            + " B.FULL_NAME AS CUST_NAME, B.MOBILE_NUM, B.GENDER, B.PROVINCE, B.CITY, B.DISTRICT, B.ADDRESS, B.SHARED,"
            + " B.PRSNL_STATUS, A.BIRTHDAY, A.CUST_STATUS, A.SMS_ENABLED, A.UNIT_HIER_ID, A.SV_UNIT_ID, A.CUST_GRD,"
            + " A.OPR_ID, A.PNT_AVL, A.PNT_ADD_UP FROM CUST A INNER JOIN SYS_PRSNL B ON A.CUST_ID = B.PRSNL_ID"
            + " LEFT JOIN SYS_PRSNL_OWNER Y ON A.CUST_ID = Y.PRSNL_ID AND A.OWNER_ID = Y.OWNER_ID"
            + " WHERE ";
    private static final String SQL_EA = "SELECT * FROM CUST_EA WHERE CUST_ID = ? AND OWNER_ID = ?";

    @Override
    public boolean getStructure(VariantHolder<Object> data, VariantHolder<String> errMsg) {
        return get(new Object[] { null, null }, data, errMsg);
    }

    @Override
    public boolean get(Object key, VariantHolder<Object> data, VariantHolder<String> errMsg) {
        try {
            Object[] keys = (Object[]) key;
            RecordSet[] sets = new RecordSet[7];
            for (int i = 1; i < 6; i++) {
                sets[i] = new RecordSet();
            }
            String by = keys[0] instanceof String ? "Y.PRSNL_NUM" : "A.CUST_ID";
            sets[0] = Tables.query(SQL_CUST + by + " = ? AND A.OWNER_ID = ?", keys);
            if (keys[0] != null && sets[0].recordCount() == 0) {
                throw new Exception(String.format("顾客不存在:%s=%s,OWNER_ID=%s", by, keys[0], keys[1]));
            }
            Object custId = keys[0] == null ? null : sets[0].getRecord(0).getField("CUST_ID").getValue();
            sets[6] = Tables.query(SQL_EA, custId, keys[1]);
            data.value = sets;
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
            BigDecimal ownerId = (BigDecimal) WaiterFactory.getSession().getContext().getTopic("OWNER_ID");
            BigDecimal custId = Tables.nextId();
            String custNum = String.format("C%08d", custId.intValue());
            Map<String, Object> prsnl = Tables.values(rc, PRSNL);
            prsnl.put("PRSNL_ID", custId);
            prsnl.put("PRSNL_CODE", custNum);
            Tables.insert("SYS_PRSNL", prsnl);
            Map<String, Object> owner = new LinkedHashMap<String, Object>();
            owner.put("OWNER_ID", ownerId);
            owner.put("PRSNL_ID", custId);
            owner.put("PRSNL_NUM", custNum);
            Tables.insert("SYS_PRSNL_OWNER", owner);
            Map<String, Object> cust = Tables.values(rc, CUST);
            cust.put("CUST_ID", custId);
            cust.put("OWNER_ID", ownerId);
            cust.put("REG_DATE", new Date());
            Tables.insert("CUST", cust);
            addEa(deltas[6], custId, ownerId);
            newKey.value = new Object[] { custId, ownerId };
            return true;
        } catch (Exception e) {
            ExceptionFormat.format(e, errMsg);
            return false;
        }
    }

    @Override
    public boolean modify(Object key, DeltaRecordSet[] deltas, VariantHolder<Object> newKey,
            VariantHolder<Object> dataBackfill, VariantHolder<String> errMsg) {
        try {
            Object[] keys = (Object[]) key;
            for (int i = 0; i < deltas[0].recordCount(); i++) {
                Record rc = deltas[0].getRecord(i);
                Tables.update("SYS_PRSNL", Tables.values(rc, PRSNL), new String[] { "PRSNL_ID" }, keys[0]);
                Tables.update("CUST", Tables.values(rc, CUST), new String[] { "CUST_ID", "OWNER_ID" }, keys);
            }
            addEa(deltas[6], (BigDecimal) keys[0], (BigDecimal) keys[1]);
            newKey.value = key;
            return true;
        } catch (Exception e) {
            ExceptionFormat.format(e, errMsg);
            return false;
        }
    }

    private static void addEa(DeltaRecordSet delta, BigDecimal custId, BigDecimal ownerId) throws Exception {
        for (int i = 0; i < delta.recordCount(); i++) {
            if (delta.getState(i) == DeltaRecordSet.INSERTED) {
                Map<String, Object> ea = Tables.values(delta.getRecord(i), "EA_TYPE", "EA_ID");
                ea.put("CUST_ID", custId);
                ea.put("OWNER_ID", ownerId);
                Tables.insert("CUST_EA", ea);
            }
        }
    }
}
