package com.jalratro.crm.crosslink.ip4ctask.cust.out.waiter;

import com.crosslink.ip4c.task.entity.TaskEntity;
import com.jalratro.crm.crosslink.ip4ctask.cust.out.entity.WechatDaTx;
import com.jalratro.crm.crosslink.ip4ctask.cust.out.homeintf.DaTxSyncHome;
import com.jalratro.crm.crosslink.ip4ctask.utils.CommUtils;
import com.jalratro.crm.crosslink.ip4ctask.utils.WechatHttp;
import com.jalratro.crm.crosslink.ip4ctask.utils.entity.WechatResponse;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.RecordSetHelper;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.session.RemoteException;
import com.jalratro.econnect.util.ExceptionFormat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends one DPB or RLB document, read by shop and document number, through WechatHttp using the
 * task's type code. It returns true whenever no exception is thrown.
 */
public class DaTxSyncWaiter implements DaTxSyncHome {
    private static Logger logger = LoggerFactory.getLogger(DaTxSyncWaiter.class);

    private static final String SQL_SELECT = "SELECT A.SHOP_ID, A.DPB_NUM, A.CUST_ID, A.CUST_OWNER_ID, A.DEP_VAL, A.EGC_VAL, A.DOC_DATE, A.EXEC_TIME FROM DPB A "
            + "WHERE A.SHOP_ID = :SHOP_ID AND A.DPB_NUM = :DPB_NUM ";

    private static final String SQL_SELECT_RLB = "SELECT  A.CUST_ID, A.CUST_OWNER_ID, A.DOC_DATE, A.EXEC_TIME FROM RLB A "
            + "WHERE A.SHOP_ID = :SHOP_ID AND A.RLB_NUM = :RLB_NUM ";
    /**
     * The IN filter on B drops payment rows with no matching pay mode, so only EC and DC payments
     * are returned despite the outer join.
     */
    private static final String SQL_SELECT_PAY = "SELECT A.SHOP_ID, A.RLB_NUM, A.PAY_VAL, B.PAY_MODE_CODE FROM RLB_PAY A "
            + "LEFT OUTER JOIN PAY_MODE B ON (A.PAY_MODE_ID = B.PAY_MODE_ID) "
            + "WHERE A.SHOP_ID = :SHOP_ID AND A.RLB_NUM = :RLB_NUM AND B.PAY_MODE_CODE IN ('EC','DC')";

    @Override
    public boolean execute(Object key, VariantHolder<String> msg) throws RemoteException {
        NamedStatement st = null;
        try {
            TaskEntity taskEntity = (TaskEntity) key;
            String bizType = taskEntity.getParam();
            BigDecimal shopId = taskEntity.getShopId();
            String docNum = taskEntity.getSrcDocNum();
            String docType = taskEntity.getSrcDocType();
            // The task's warehouse id is passed on as egcSn and used only when bizType is EGC.
            BigDecimal egcSn = taskEntity.getWarehId();
            st = new NamedStatement(TxUnit.getConnection());
            // Stays null when docType is neither DPB nor RLB, and null is then passed to the HTTP
            // call.
            Object entity = null;
            if ("DPB".equals(docType)) {
                entity = getDpbEntity(st, shopId, docNum, bizType, egcSn);
            } else if ("RLB".equals(docType)) {
                entity = getRlbEntity(st, shopId, docNum, bizType);
            }
            // Closed before the HTTP call, and closed again in finally on every path.
            st.close();

            String url = "intf/cust/DaTxSync";
            logger.info("调用接口:" + url);
            WechatHttp wechatHttp = new WechatHttp();
            // The response is only logged. Its content does not change the true result.
            WechatResponse response = wechatHttp.execute(taskEntity.getTypeCode(), entity, msg);
            logger.info(response.getMsg());
            return true;
        } catch (Exception e) {
            logger.error("CustomerSyncWaiter execute:", e);
            ExceptionFormat.format(e, msg);
            return false;
        } finally {
            CommUtils.close(st);
        }
    }

    /**
     * Uses only the first matching row and always returns a one-element list.
     */
    private Object getDpbEntity(NamedStatement st, BigDecimal shopId, String docNum, String bizType, BigDecimal egcSn)
            throws Exception {
        RecordSet ds = new RecordSet();
        st.prepare(SQL_SELECT);
        st.setBigDecimal("SHOP_ID", shopId);
        st.setString("DPB_NUM", docNum);
        RecordSetHelper.loadFromResultSet(st.executeQuery(), ds);
        if (ds.recordCount() == 0) {
            // The shop id is shown through intValue, so any fraction is dropped in the message.
            throw new Exception(String.format("储值单不存在:SHOP_ID=%d,DPB_NUM=%s", shopId.intValue(), docNum));
        }
        st.close();

        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        ArrayList<WechatDaTx> entityList = new ArrayList<WechatDaTx>();
        Record record = ds.getRecord(0);
        WechatDaTx entity = new WechatDaTx();
        entity.setCustId(record.getField("CUST_ID").getNumber());
        entity.setCustOwnerId(record.getField("CUST_OWNER_ID").getNumber());
        entity.setShopId(shopId);
        entity.setDocNum(docNum);
        entity.setBizType(bizType);
        entity.setDocDate(sd.format(record.getField("DOC_DATE").getDate()));
        entity.setTxTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(record.getField("EXEC_TIME").getTimestamp()));
        entity.setDepVal(record.getField("DEP_VAL").getNumber());
        entity.setEgcVal(record.getField("EGC_VAL").getNumber());
        // Zero unless bizType is EGC.
        entity.setEgcSn(BigDecimal.ZERO);
        if ("EGC".equals(bizType)) {
            entity.setEgcSn(egcSn);
        }
        entityList.add(entity);
        return entityList;
    }

    /**
     * Builds one entry per EC or DC payment row. The list is empty when there are none, and that
     * empty list is still sent.
     */
    private Object getRlbEntity(NamedStatement st, BigDecimal shopId, String docNum, String bizType) throws Exception {
        RecordSet ds = new RecordSet();
        st.prepare(SQL_SELECT_RLB);
        st.setBigDecimal("SHOP_ID", shopId);
        st.setString("RLB_NUM", docNum);
        RecordSetHelper.loadFromResultSet(st.executeQuery(), ds);
        if (ds.recordCount() == 0) {
            throw new Exception(String.format("订单不存在:SHOP_ID=%d,RLB_NUM=%s", shopId.intValue(), docNum));
        }
        // Re-prepares the same statement, so the header rows must already be loaded into ds.
        st.prepare(SQL_SELECT_PAY);
        st.setBigDecimal("SHOP_ID", shopId);
        st.setString("RLB_NUM", docNum);
        RecordSet payDs = new RecordSet();
        RecordSetHelper.loadFromResultSet(st.executeQuery(), payDs);
        st.close();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Record rc = ds.getRecord(0);
        BigDecimal custId = rc.getField("CUST_ID").getNumber();
        String docDate = sdf.format(rc.getField("DOC_DATE").getDate());
        String execTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(rc.getField("EXEC_TIME").getTimestamp());
        ArrayList<WechatDaTx> entityList = new ArrayList<WechatDaTx>();
        for (int i = 0; i < payDs.recordCount(); i++) {
            Record payRc = payDs.getRecord(i);
            WechatDaTx entity = new WechatDaTx();
            entity.setCustId(custId);
            entity.setCustOwnerId(rc.getField("CUST_OWNER_ID").getNumber());
            entity.setShopId(shopId);
            entity.setDocNum(docNum);
            entity.setBizType("RLB");
            entity.setDocDate(docDate);
            entity.setTxTime(execTime);
            // A DC amount goes to depVal and an EC amount to egcVal, both negated. For example,
            // PAY_VAL 50 becomes -50.
            if ("DC".equals(payRc.getField("PAY_MODE_CODE").getString())) {
                entity.setDepVal(payRc.getField("PAY_VAL").getNumber().negate());
                entity.setEgcVal(BigDecimal.ZERO);
            } else {
                entity.setDepVal(BigDecimal.ZERO);
                entity.setEgcVal(payRc.getField("PAY_VAL").getNumber().negate());
            }
            entityList.add(entity);
        }
        return entityList;
    }
}
