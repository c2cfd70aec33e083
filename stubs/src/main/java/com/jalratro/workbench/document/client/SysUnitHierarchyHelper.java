// Stand-in for the workbench's SysUnitHierarchyHelper: the unit hierarchies.
package com.jalratro.workbench.document.client;

import com.jalratro.econnect.dataformat.RecordSet;

import host.Tables;

public class SysUnitHierarchyHelper {
    public static RecordSet getJoinedRecordSet() throws Exception {
        return Tables.load("SELECT UNIT_HIER_ID, UNIT_HIER_NAME FROM SYS_UNIT_HIER ORDER BY UNIT_HIER_ID");
    }
}
