/*
 * Queues a CW_POINT task for one points transaction of a customer bound to 'wxapp'. run takes an
 * Object[] of unit id and points-transaction id and returns early when CommUtils.isIntfUserId() is
 * true. Otherwise it reads the transaction's document type and number, and if a row is found it
 * registers a single task with InterfaceTaskHome.
 */
package com.jalratro.crm.crosslink.ip4ctask.wedge;

import com.crosslink.ip4c.task.entity.TaskEntity;
import com.crosslink.ip4c.task.homeintf.InterfaceTaskHome;
import com.jalratro.crm.crosslink.ip4ctask.utils.CommUtils;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.plant.WaiterFactory;
import com.jalratro.econnect.util.ExceptionFormat;
import com.jalratro.econnect.util.Wedge;

import java.math.BigDecimal;
import java.sql.ResultSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 积分交易插入或者更新需求
 */
public class PointChangeWedge implements Wedge {

	private static final Logger logger = LoggerFactory.getLogger(PointChangeWedge.class);
	
	/**
	 * The inner join to CUST_EA drops transactions whose customer has no 'wxapp' binding, so no
	 * task is queued for them.
	 */
	private final static String SQL_SELECT = "SELECT A.CUST_ID, A.CUST_OWNER_ID, A.DOC_TYPE, A.DOC_NUM, A.DOC_UNIT_ID, G.EA_ID "
			+ "FROM (PA_TX A INNER JOIN CUST_EA G ON (A.CUST_ID = G.CUST_ID AND A.CUST_OWNER_ID = G.OWNER_ID AND G.EA_ID ='wxapp')) "
			+ "WHERE A.UNIT_ID = :UNIT_ID AND A.PA_TX_ID = :PA_TX_ID";
	
	@Override
	public Object run(Object key) throws Exception {
		NamedStatement st = null;
		try {
			BigDecimal unitId = (BigDecimal) ((Object[]) key)[0];
			BigDecimal paTxId = (BigDecimal) ((Object[]) key)[1];
			// The check runs before the statement is created, so an early return opens no query.
			if (CommUtils.isIntfUserId()) {// 非正常操作返回
				return true;
			}
			st = new NamedStatement(TxUnit.getConnection());
			st.prepare(SQL_SELECT);
			st.setBigDecimal("UNIT_ID", unitId);
			st.setBigDecimal("PA_TX_ID", paTxId);
			ResultSet rs = st.executeQuery();
			// Only the first row is read. The task's unit id and external document number come
			// from the key, and the document type and number come from the row.
			if (rs.next()) {
				TaskEntity taskEntity = new TaskEntity();
				taskEntity.setTypeCode("CW_POINT"); // 积分变动推送微信小程序
				taskEntity.setSrcDocUnitId(unitId);
				taskEntity.setExtDocNum(paTxId);
				taskEntity.setSrcDocNum(rs.getString("DOC_NUM"));
				taskEntity.setSrcDocType(rs.getString("DOC_TYPE"));
				taskEntity.setRemarks("积分变动推送微信小程序!");

				InterfaceTaskHome interfaceTaskHome = (InterfaceTaskHome) WaiterFactory.getWaiter(InterfaceTaskHome.class);
				interfaceTaskHome.register(taskEntity);
			}
			rs.close();
			return true;
		} catch (Exception ex) {
			// Failures are logged and then rethrown with a fixed prefix before the original
			// message.
			ExceptionFormat.format(ex);
			logger.error("PointChangeWedge error:", ex);
			throw new Exception("积分变动插件错误：" + ex.getMessage());
		} finally {
			CommUtils.close(st);
		}
	}

}
