// Stand-in for the CRM's IBC type service: the IBC_TYPE rows (IBC_TYPE, DESCRIPTION) the filter lets through.
package com.jalratro.crosslink.internalbusiness.config.waiter;

import com.jalratro.crosslink.internalbusiness.config.intf.IbcType;
import com.jalratro.econnect.condutil.ConditionTree;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.util.ExceptionFormat;

import host.Tables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IbcTypeWaiter implements IbcType {
    @Override
    public boolean list(HashMap<String, Object> filter, VariantHolder<Object> list, VariantHolder<String> errMsg) {
        try {
            List<Object> args = new ArrayList<Object>();
            String where = ((ConditionTree) filter.get("filter")).getRoot().toSql(args);
            list.value = Tables.query("SELECT IBC_TYPE, DESCRIPTION FROM IBC_TYPE WHERE " + where, args.toArray());
            return true;
        } catch (Exception e) {
            ExceptionFormat.format(e, errMsg);
            return false;
        }
    }
}
