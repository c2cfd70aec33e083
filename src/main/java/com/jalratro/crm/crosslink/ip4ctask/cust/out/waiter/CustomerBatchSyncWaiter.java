package com.jalratro.crm.crosslink.ip4ctask.cust.out.waiter;

import com.crosslink.ip4c.task.entity.TaskEntity;
import com.crosslink.ip4c.task.homeintf.InterfaceTaskHome;
import com.jalratro.crm.crosslink.ip4ctask.cust.out.homeintf.CustomerBatchSyncHome;
import com.jalratro.crm.crosslink.ip4ctask.utils.CommUtils;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.RecordSetHelper;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.plant.WaiterFactory;
import com.jalratro.econnect.session.RemoteException;
import com.jalratro.econnect.util.ExceptionFormat;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers one CW_CUST_SYNC task for every customer row the query returns. The key argument is
 * ignored.
 */
public class CustomerBatchSyncWaiter implements CustomerBatchSyncHome {

    private static Logger logger = LoggerFactory.getLogger(CustomerBatchSyncWaiter.class);

    /**
     * The inner join means a customer with no SYS_PRSNL row gets no task. Only CUST_ID, OWNER_ID
     * and MOBILE_NUM are read below.
     */
    private static final String SQL_SELECT =
        "SELECT A.CST_ADD_UP, " +
        "A.BIRTHDAY, " +
        "A.PNT_ADD_UP, " +
        "A.PNT_AVL, " +
        "A.CUST_GRD, " +
        "A.REG_DATE, " +
        "A.OWNER_ID, " +
        "B.PRSNL_CODE, " +
        "B.FULL_NAME, " +
        "B.MOBILE_NUM, " +
        "B.GENDER, " +
        "B.PROVINCE, " +
        "B.CITY, " +
        "B.DISTRICT, " +
        "A.SV_UNIT_ID, " +
        "A.WAITER_ID, " +
        "A.CUST_ID, " +
        "B.ADDRESS " +
        "FROM (CUST A INNER JOIN SYS_PRSNL B ON (A.CUST_ID = B.PRSNL_ID)) ";

    @Override
    public boolean execute(Object key, VariantHolder<String> msg)
        throws RemoteException {
        NamedStatement st = null;
        try {
            TaskEntity taskEntity = new TaskEntity();
            st =
                new NamedStatement(TxUnit.getConnection());
            RecordSet ds = new RecordSet();
            st.prepare(SQL_SELECT);
            RecordSetHelper.loadFromResultSet(st.executeQuery(), ds);
            for (int i = 0; i < ds.recordCount(); i++) {// 逐个顾客登记同步任务
                BigDecimal custId =
                    ds.getRecord(i).getField("CUST_ID").getNumber();
                BigDecimal ownerId =
                    ds.getRecord(i).getField("OWNER_ID").getNumber();
                String fullName =
                    ds.getRecord(i).getField("FULL_NAME").getString();
                String mobile =
                    ds.getRecord(i).getField("MOBILE_NUM").getString();

                // CustomerSyncWaiter reads these same fields back: ExtDocNum as the customer id,
                // SrcDocUnitId as the owner id, and Param as the mobile.
                taskEntity.setTypeCode("CW_CUST_SYNC");
                taskEntity.setExtDocNum(custId);
                taskEntity.setSrcDocUnitId(ownerId);
                taskEntity.setParam(mobile);
                taskEntity.setSrcDocNum(mobile);
                taskEntity.setRemarks("\u6279\u91cf\u751f\u6210\u987e\u5ba2\uff01");
                // 登记接口任务
                InterfaceTaskHome interfaceTaskHome = (InterfaceTaskHome) WaiterFactory.getWaiter(InterfaceTaskHome.class);
                interfaceTaskHome.register(taskEntity);
            }
            st.close();
            return true;
        } catch (Exception e) {
            logger.error("CustomerBatchSyncWaiter execute:", e);
            ExceptionFormat.format(e, msg);
            return false;
        } finally {
            CommUtils.close(st);
        }
    }

}
