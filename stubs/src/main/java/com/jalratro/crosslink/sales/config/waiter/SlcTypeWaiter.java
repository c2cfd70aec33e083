// Stand-in for the CRM's SLC type service: the SLC_TYPE rows (SLC_TYPE, DESCRIPTION) the filter lets through.
package com.jalratro.crosslink.sales.config.waiter;

import com.jalratro.crosslink.sales.config.intf.SlcType;
import com.jalratro.econnect.condutil.ConditionTree;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.util.ExceptionFormat;

import host.Tables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SlcTypeWaiter implements SlcType {
    @Override
    public boolean list(HashMap<String, Object> filter, VariantHolder<Object> list, VariantHolder<String> errMsg) {
        try {
            List<Object> args = new ArrayList<Object>();
            String where = ((ConditionTree) filter.get("filter")).getRoot().toSql(args);
            list.value = Tables.query("SELECT SLC_TYPE, DESCRIPTION FROM SLC_TYPE WHERE " + where, args.toArray());
            return true;
        } catch (Exception e) {
            ExceptionFormat.format(e, errMsg);
            return false;
        }
    }
}
