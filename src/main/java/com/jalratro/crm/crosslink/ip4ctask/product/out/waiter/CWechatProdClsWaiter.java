/*
 * Pushes one product class to WeChat. The task's external document number is used as the class id.
 * The class's non-deleted products are read with their color and spec codes, and each row becomes
 * a WechatProduct. The list is sent through WechatHttp under the task's type code. The result is
 * true only when the response reports success; any exception is logged, written into msg and
 * turned into false.
 */
package com.jalratro.crm.crosslink.ip4ctask.product.out.waiter;

import com.crosslink.ip4c.task.entity.TaskEntity;
import com.jalratro.crm.crosslink.ip4ctask.product.out.entity.WechatProduct;
import com.jalratro.crm.crosslink.ip4ctask.product.out.homeintf.CWechatProdClsHome;
import com.jalratro.crm.crosslink.ip4ctask.utils.CommUtils;
import com.jalratro.crm.crosslink.ip4ctask.utils.WechatHttp;
import com.jalratro.crm.crosslink.ip4ctask.utils.entity.WechatResponse;
import com.jalratro.econnect.DataModel;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.RecordSetHelper;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.session.RemoteException;
import com.jalratro.econnect.util.ExceptionFormat;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CWechatProdClsWaiter implements CWechatProdClsHome{

    private static Logger log = LoggerFactory.getLogger(CWechatProdClsWaiter.class);
    /**
     * The outer joins keep a class that has no products as one row, with PROD_CODE, COLOR_CODE and
     * SPEC_CODE null. The IS NULL branch lets that row pass the DELETED filter.
     */
    private final static String SQL_SELECT =
            "SELECT A.PROD_CLS_CODE, A.PROD_NAME, B.PROD_CODE, A.LST_PRICE, A.UOM, A.PROD_PICT, " +
            "D.COLOR_CODE, E.SPEC_CODE " +
            "FROM (((PROD_CLS A LEFT OUTER JOIN PRODUCT B ON (A.PROD_CLS_ID = B.PROD_CLS_ID))" +
            " LEFT OUTER JOIN COLOR D ON (B.COLOR_ID = D.COLOR_ID)) " +
            "LEFT OUTER JOIN SPEC E ON (B.SPEC_ID = E.SPEC_ID)) " +
            "WHERE A.PROD_CLS_ID = :PROD_CLS_ID AND (B.DELETED = :DELETED OR B.DELETED IS NULL)";

    @Override
    public boolean execute(Object key, VariantHolder<String> msg) throws RemoteException {
        NamedStatement st = null;
        try {
            TaskEntity taskEntity = (TaskEntity) key;
            // The external document number holds the product class id bound below.
            BigDecimal itemId = taskEntity.getExtDocNum();
            st = new NamedStatement(TxUnit.getConnection());
            st.prepare(SQL_SELECT);
            st.setBigDecimal("PROD_CLS_ID", itemId);
            st.setString("DELETED", "F");
            RecordSet ds = new RecordSet();
            RecordSetHelper.loadFromResultSet(st.executeQuery(), ds);
            // Zero rows means either the class id does not exist or every product of the class has
            // a DELETED value other than F. Both cases raise the same unknown-object error.
            if (ds.recordCount() == 0) {throw new Exception(MessageFormat.format(
                    DataModel.getDefault().getSentence("MSG_UNKNOWN_OBJECT"),
                    DataModel.getDefault().getCaption("PROD_CLS"), itemId));}
            ArrayList<WechatProduct> entityList= new ArrayList<>();
            // One entry is built per joined row, so a class with three products sends three
            // entries.
            for (int i = 0; i < ds.recordCount(); i++) {
                Record record = ds.getRecord(i);
                WechatProduct entity = new WechatProduct();
                entity.setProdCode(record.getField("PROD_CODE").getString());
                entity.setProdName(record.getField("PROD_NAME").getString());
                entity.setSlPrice(record.getField("LST_PRICE").getNumber());
                entity.setUom(record.getField("UOM").getString());
                entity.setColorCode(record.getField("COLOR_CODE").getString());
                entity.setSpecCode(record.getField("SPEC_CODE").getString());
                // Image, detail and the deleted flag are fixed values, not read from the query.
                entity.setProdImg("");
                entity.setProdDetail("");
                entity.setDeleted("F");
                entityList.add(entity);
            }
            // Closing here releases the statement before the HTTP call. The finally block still
            // passes it to CommUtils.close.
            st.close();
            WechatHttp wechatHttp = new WechatHttp();
            WechatResponse response = wechatHttp.execute(taskEntity.getTypeCode(),entityList,msg);
            return response.isSuccess();
        } catch (Exception e) {
            log.error("execute" , e);
            e.printStackTrace();
            ExceptionFormat.format(e , msg);
            return false;
        } finally {
            CommUtils.close(st);
        }
    }
}
