/*
 * Queues a CW_PRODUCT sync task for one product class. run opens a statement on the transaction's
 * connection and passes it to registerSyncTask. That method looks the class up by id or by code,
 * throws when the class is not found, and registers a task carrying the class id and code. The
 * statement is closed in finally on every outcome.
 */
package com.jalratro.crm.crosslink.ip4ctask.wedge;

import com.crosslink.ip4c.task.entity.TaskEntity;
import com.crosslink.ip4c.task.homeintf.InterfaceTaskHome;
import com.jalratro.crm.crosslink.ip4ctask.utils.CommUtils;
import com.jalratro.econnect.DataModel;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.plant.WaiterFactory;
import com.jalratro.econnect.util.ExceptionFormat;
import com.jalratro.econnect.util.Wedge;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 商品同步修改插入
 */
public class ProdClsWedge implements Wedge {

	private static final Logger logger = LoggerFactory.getLogger(ProdClsWedge.class);
	
	/**
	 * The string ends in WHERE on purpose: registerSyncTask appends one of two fixed conditions,
	 * and the key itself is always bound as a parameter.
	 */
	private final static String SQL_SELECT = "SELECT PROD_CLS_ID, PROD_CLS_CODE FROM PROD_CLS WHERE ";
	@Override
	public Object run(Object key) throws Exception {
		NamedStatement st = null;
		try {
			st = new NamedStatement(TxUnit.getConnection());
			registerSyncTask(st, key);
			st.close();
	        return true;
	     } catch (Exception e) {
	    	 ExceptionFormat.format(e);
	    	 logger.error("PointChangeWedge error:", e);
	    	 throw new Exception("商品同步任务插件错误:" + e.getMessage());
	  	} finally {
			CommUtils.close(st);
		}
	}

    /**
     * A BigDecimal key is matched against PROD_CLS_ID. Any other key is cast to String and matched
     * against PROD_CLS_CODE, so a key of another type fails the cast and reaches run's catch. For
     * example, the key "A01" gives "... WHERE PROD_CLS_CODE = :PROD_CLS_CODE" bound to "A01".
     */
    private void registerSyncTask(NamedStatement st,Object key) throws Exception{
        String where = "";
        BigDecimal itemId = null;
        String itemCode = null;

        if(key instanceof BigDecimal) {
            where = where + "PROD_CLS_ID = :PROD_CLS_ID";
        }else{
            where = where + "PROD_CLS_CODE = :PROD_CLS_CODE";
        }

        st.prepare(SQL_SELECT + where);
        if(key instanceof BigDecimal) {
            st.setBigDecimal("PROD_CLS_ID",(BigDecimal)key);
        }else{
            st.setString("PROD_CLS_CODE",(String)key);
        }

        ResultSet rs = st.executeQuery();
        if(rs.next()){
            itemId = rs.getBigDecimal("PROD_CLS_ID");
            itemCode = rs.getString("PROD_CLS_CODE");
        }else{
            // A missing class raises an Exception built from the MSG_UNKNOWN_OBJECT sentence,
            // filled with the PROD_CLS caption and the key, and no task is registered.
            throw new Exception(MessageFormat.format(DataModel.getDefault().
                                    getSentence("MSG_UNKNOWN_OBJECT"),
                                    DataModel.getDefault().
                                    getCaption("PROD_CLS"), key));
        }
        rs.close();

        TaskEntity taskEntity = new TaskEntity();
        taskEntity.setTypeCode("CW_PRODUCT");//同步任务类型
        taskEntity.setExtDocNum(itemId);
        taskEntity.setRemarks(String.format("商品同步微信,品种代码:%s",itemCode));

        InterfaceTaskHome interfaceTaskHome = (InterfaceTaskHome)WaiterFactory.getWaiter(InterfaceTaskHome.class);
        interfaceTaskHome.register(taskEntity);

    }


}
