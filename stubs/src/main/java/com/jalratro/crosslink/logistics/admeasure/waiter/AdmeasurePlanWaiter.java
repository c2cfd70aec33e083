// Stand-in for the CRM's admeasure plan service: a plan is a row of ADM_PLAN (key: unit id, plan number);
// generate makes the row, remove drops it.
package com.jalratro.crosslink.logistics.admeasure.waiter;

import com.jalratro.crosslink.logistics.admeasure.intf.AdmeasurePlan;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.util.ExceptionFormat;

import host.Tables;

import java.util.Arrays;
import java.util.HashMap;

public class AdmeasurePlanWaiter implements AdmeasurePlan {
    @Override
    public boolean generate(Object key, HashMap<String, Object> options, VariantHolder<String> errMsg) {
        return execute("INSERT INTO ADM_PLAN (UNIT_ID, PLAN_NUM) VALUES (?, ?)", key, errMsg);
    }

    @Override
    public boolean remove(Object key, VariantHolder<String> errMsg) {
        return execute("DELETE FROM ADM_PLAN WHERE UNIT_ID = ? AND PLAN_NUM = ?", key, errMsg);
    }

    private static boolean execute(String sql, Object key, VariantHolder<String> errMsg) {
        try {
            Tables.execute(sql, Arrays.asList((Object[]) key));
            return true;
        } catch (Exception e) {
            ExceptionFormat.format(e, errMsg);
            return false;
        }
    }
}
