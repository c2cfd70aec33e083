/*
 * Queues a customer-sync task for one customer bound to the 'wxapp' channel. run takes an Object[]
 * of customer id, owner id and an optional remark. It reads the customer's full name and mobile
 * number, and when a row comes back it registers one CW_CUST_SYNC task with InterfaceTaskHome.
 * DpbExecuteWedge reuses it with a remark.
 */
package com.jalratro.crm.crosslink.ip4ctask.wedge;

import com.crosslink.ip4c.task.entity.TaskEntity;
import com.crosslink.ip4c.task.homeintf.InterfaceTaskHome;
import com.jalratro.crm.crosslink.ip4ctask.utils.CommUtils;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.RecordSetHelper;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.plant.WaiterFactory;
import com.jalratro.econnect.util.ExceptionFormat;
import com.jalratro.econnect.util.Wedge;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustModifyWedge implements Wedge {

	private static final Logger logger = LoggerFactory.getLogger(CustModifyWedge.class);
	
	/**
	 * The inner joins return no row when the customer has no person record or no 'wxapp' binding
	 * for that owner, and then nothing is registered.
	 */
	private final static String SQL_SELECT = "SELECT B.MOBILE_NUM, B.FULL_NAME, G.EA_ID "
			+ "FROM ((CUST A INNER JOIN SYS_PRSNL B ON (A.CUST_ID = B.PRSNL_ID)) INNER JOIN CUST_EA G ON "
			+ "(A.CUST_ID = G.CUST_ID AND A.OWNER_ID = G.OWNER_ID AND G.EA_ID ='wxapp')) "
			+ "WHERE A.CUST_ID = :CUST_ID AND A.OWNER_ID = :OWNER_ID";

	@Override
	public Object run(Object key) throws Exception {
		NamedStatement st = null;
		try {
			BigDecimal custId = (BigDecimal) ((Object[]) key)[0];
			BigDecimal ownerId = (BigDecimal) ((Object[]) key)[1];
			// The remark is optional, so a two-element key leaves it null. A caller that passes a
			// remark, as DpbExecuteWedge does, is never stopped by the isIntfUserId check below.
			String remark = ((Object[]) key).length > 2 ? (String) ((Object[]) key)[2] : null;
			if (remark == null && CommUtils.isIntfUserId()) { // 非正常操作返回
				return true;
			}
			st = new NamedStatement(TxUnit.getConnection());
			st.prepare(SQL_SELECT);
			st.setBigDecimal("CUST_ID", custId);
			st.setBigDecimal("OWNER_ID", ownerId);
			RecordSet ds = new RecordSet();
			RecordSetHelper.loadFromResultSet(st.executeQuery(), ds);
			st.close();
			if (ds.recordCount() > 0) {
				Record rc = ds.getRecord(0);
				String fullName = rc.getField("FULL_NAME").getString();
				String mobile = rc.getField("MOBILE_NUM").getString();
				TaskEntity taskEntity = new TaskEntity();
				taskEntity.setTypeCode("CW_CUST_SYNC"); // 任务类型
				taskEntity.setExtDocNum(custId); // 会员ID
				taskEntity.setSrcDocUnitId(ownerId); // 注册仓库
				taskEntity.setParam(mobile);
				// With no remark and a full name of N, the remarks become "更新会员,会员名称(N)".
				String remarks = remark == null ? "更新会员" : remark;
				taskEntity.setRemarks(String.format("%s,会员名称(%s)", remarks, fullName));

				InterfaceTaskHome interfaceTaskHome = (InterfaceTaskHome) WaiterFactory.getWaiter(InterfaceTaskHome.class);
				interfaceTaskHome.register(taskEntity);
			}
			return true;
		} catch (Exception ex) {
			// Any failure is logged and then rethrown as a plain Exception whose message is the
			// original one after a fixed prefix.
			ExceptionFormat.format(ex);
			logger.error("CustModifyWedge error:", ex);
			throw new Exception("会员更新插件错误：" + ex.getMessage());
		} finally {
			CommUtils.close(st);
		}
	}

}
