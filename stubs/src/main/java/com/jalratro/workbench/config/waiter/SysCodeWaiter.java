// Stand-in for the workbench's system codes service: a RecordSet of SYS_CODE_DTL rows (CODE, CODE_NAME) per code type.
package com.jalratro.workbench.config.waiter;

import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.RecordSetHelper;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.util.ExceptionFormat;
import com.jalratro.workbench.config.homeintf.SysCodeHome;

public class SysCodeWaiter implements SysCodeHome {
    @Override
    public boolean getDetailSets(String[] codeTypes, VariantHolder<Object[]> sets, VariantHolder<String> errMsg) {
        try {
            NamedStatement st = new NamedStatement(TxUnit.getConnection());
            RecordSet[] result = new RecordSet[codeTypes.length];
            for (int i = 0; i < codeTypes.length; i++) {
                st.prepare("SELECT CODE, CODE_NAME FROM SYS_CODE_DTL WHERE CODE_TYPE = :CODE_TYPE ORDER BY CODE");
                st.setString("CODE_TYPE", codeTypes[i]);
                result[i] = new RecordSet();
                RecordSetHelper.loadFromResultSet(st.executeQuery(), result[i]);
            }
            st.close();
            sets.value = result;
            return true;
        } catch (Exception e) {
            ExceptionFormat.format(e, errMsg);
            return false;
        }
    }
}
