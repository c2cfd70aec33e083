package com.jalratro.crm.crosslink.ip4ctask.point.out.waiter;

import com.crosslink.ip4c.task.entity.TaskEntity;
import com.jalratro.crm.crosslink.ip4ctask.point.out.entity.WechatPoints;
import com.jalratro.crm.crosslink.ip4ctask.point.out.homeintf.PointChangeHome;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pushes one points transaction: loads the PA_TX row named by the task, maps it to WechatPoints
 * and reports whether the push succeeded.
 */
public class PointChangeWaiter implements PointChangeHome {

    private static Logger log = LoggerFactory.getLogger(PointChangeWaiter.class);
    private final static String SQL_SELECT =
            "SELECT A.PA_TX_ID, A.FSCL_DATE, A.TX_TIME, A.CUST_ID, A.DOC_TYPE, A.DOC_NUM, A.PNT_PS, A.PNT_ENC" +
            " FROM PA_TX A ";

    @Override
    public boolean execute(Object key, VariantHolder<String> msg) throws RemoteException {
        NamedStatement st = null;
        try {
            TaskEntity taskEntity = (TaskEntity) key;
            BigDecimal unitId = taskEntity.getSrcDocUnitId();
            // The task's external document number carries the PA_TX_ID.
            BigDecimal paTxId = taskEntity.getExtDocNum();
            st = new NamedStatement(TxUnit.getConnection());
            // SQL_SELECT ends with a space after the table alias, which this appended WHERE clause
            // relies on.
            st.prepare(SQL_SELECT + "WHERE A.UNIT_ID = :UNIT_ID AND A.PA_TX_ID = :PA_TX_ID");
            st.setBigDecimal("UNIT_ID", unitId);
            st.setBigDecimal("PA_TX_ID", paTxId);
            RecordSet ds = new RecordSet();
            RecordSetHelper.loadFromResultSet(st.executeQuery(), ds);
            // A missing row is thrown here so the catch below reports it through msg and returns
            // false.
            if (ds.recordCount() == 0) { throw new Exception("没找到相应数据!"); }
            Record record = ds.getRecord(0);
            // SimpleDateFormat is not thread-safe, so a new one is built per call instead of being
            // shared statically.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            WechatPoints entity = new WechatPoints();
            entity.setCustId(record.getField("CUST_ID").getNumber());
            entity.setDocNum(record.getField("DOC_NUM").getString());
            entity.setDocType(record.getField("DOC_TYPE").getString());
            entity.setDocDate(sdf.format(record.getField("FSCL_DATE").getDate()));
            entity.setTxTime(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(record.getField("TX_TIME").getTimestamp()));
            // PNT_PS 0 and PNT_ENC 30 give -30; PNT_PS 50 gives 50 whatever PNT_ENC holds.
            BigDecimal pnt = record.getField("PNT_PS").getNumber().compareTo(BigDecimal.ZERO) == 0 ?
                    record.getField("PNT_ENC").getNumber().negate() : record.getField("PNT_PS").getNumber();
            entity.setTtlPnt(pnt);
            // Closes the statement before the HTTP call so it is not held during the network round
            // trip.
            st.close();
            WechatHttp wechatHttp = new WechatHttp();
            WechatResponse response = wechatHttp.execute(taskEntity.getTypeCode(), entity, msg);
            return response.isSuccess();
        } catch (Exception e) {
            log.error("execute", e);
            e.printStackTrace();
            ExceptionFormat.format(e, msg);
            return false;
        } finally {
            CommUtils.close(st);
        }
    }
}
