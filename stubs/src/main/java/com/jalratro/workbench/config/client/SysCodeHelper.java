// Stand-in for the workbench's SysCodeHelper: the codes of a type (SYS_CODE_DTL).
package com.jalratro.workbench.config.client;

import com.jalratro.econnect.dataformat.RecordSet;

import host.Tables;

public class SysCodeHelper {
    public static RecordSet getRecordSet(String codeType) throws Exception {
        return Tables.load("SELECT CODE, CODE_NAME FROM SYS_CODE_DTL WHERE CODE_TYPE = ? ORDER BY CODE", codeType);
    }
}
