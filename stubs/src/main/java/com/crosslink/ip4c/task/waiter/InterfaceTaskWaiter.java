// Stand-in for ip4c's task registry: a registered task is a pending row of INTF_TASK.
package com.crosslink.ip4c.task.waiter;

import com.crosslink.ip4c.task.entity.TaskEntity;
import com.crosslink.ip4c.task.homeintf.InterfaceTaskHome;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;

public class InterfaceTaskWaiter implements InterfaceTaskHome {
    private static final String SQL_INSERT = "INSERT INTO INTF_TASK (TYPE_CODE, EXT_DOC_NUM, SRC_DOC_NUM, SRC_DOC_UNIT_ID,"
            + " SRC_DOC_TYPE, SHOP_ID, WAREH_ID, PARAM, REMARKS, STATE) VALUES (:TYPE_CODE, :EXT_DOC_NUM, :SRC_DOC_NUM,"
            + " :SRC_DOC_UNIT_ID, :SRC_DOC_TYPE, :SHOP_ID, :WAREH_ID, :PARAM, :REMARKS, 'PD')";

    @Override
    public void register(TaskEntity task) throws Exception {
        batchRegister(new TaskEntity[] { task });
    }

    @Override
    public void batchRegister(TaskEntity[] tasks) throws Exception {
        NamedStatement st = new NamedStatement(TxUnit.getConnection());
        st.prepare(SQL_INSERT);
        for (TaskEntity task : tasks) {
            st.setString("TYPE_CODE", task.getTypeCode());
            st.setBigDecimal("EXT_DOC_NUM", task.getExtDocNum());
            st.setString("SRC_DOC_NUM", task.getSrcDocNum());
            st.setBigDecimal("SRC_DOC_UNIT_ID", task.getSrcDocUnitId());
            st.setString("SRC_DOC_TYPE", task.getSrcDocType());
            st.setBigDecimal("SHOP_ID", task.getShopId());
            st.setBigDecimal("WAREH_ID", task.getWarehId());
            st.setString("PARAM", task.getParam());
            st.setString("REMARKS", task.getRemarks());
            st.executeUpdate();
        }
        st.close();
    }
}
