// Stand-in for the CRM's customer select dialog: lists the customers the filter lets through and returns the one
// chosen (CUST_ID, OWNER_ID, CUST_NUM, CUST_NAME).
package com.jalratro.crosslink.customer.document.client;

import com.jalratro.econnect.condutil.ConditionTree;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.workbench.document.client.SysOwnerUnitSelectDialog;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class CustomerSelectDialog {
    public static RecordSet select(Component parent, ConditionTree filter, boolean multiple, boolean valid) {
        List<Object> args = new ArrayList<Object>();
        String sql = "SELECT * FROM (SELECT A.CUST_ID, A.OWNER_ID, Y.PRSNL_NUM AS CUST_NUM, B.FULL_NAME AS CUST_NAME"
                + " FROM CUST A INNER JOIN SYS_PRSNL B ON A.CUST_ID = B.PRSNL_ID INNER JOIN SYS_PRSNL_OWNER Y ON"
                + " A.CUST_ID = Y.PRSNL_ID AND A.OWNER_ID = Y.OWNER_ID) WHERE " + filter.getRoot().toSql(args);
        return SysOwnerUnitSelectDialog.choose(parent, sql, "CUST_NUM", "CUST_NAME", args.toArray());
    }
}
