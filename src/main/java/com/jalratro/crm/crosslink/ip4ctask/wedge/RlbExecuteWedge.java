/*
 * Looks up the RLB document given by a shop ID and document number, together with its customer's
 * 'wxapp' row in CUST_EA. If a matching row has a customer, it registers a CW_RLB interface task
 * for the document and then runs CustModifyWedge for that customer. The method returns true
 * whether or not a task was registered, and any exception is rethrown as a new Exception that
 * carries only the original message.
 */
package com.jalratro.crm.crosslink.ip4ctask.wedge;

import com.crosslink.ip4c.task.entity.TaskEntity;
import com.crosslink.ip4c.task.homeintf.InterfaceTaskHome;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.RecordSetHelper;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.plant.WaiterFactory;
import com.jalratro.econnect.util.Wedge;

import java.math.BigDecimal;

public class RlbExecuteWedge implements Wedge {

	private static final String SQL_SELECT = "SELECT A.CUST_ID, A.CUST_OWNER_ID, A.TTL_QTY, A.RLB_KIND, G.EA_ID FROM "
			+ "(RLB A INNER JOIN CUST_EA G ON (A.CUST_ID = G.CUST_ID AND A.CUST_OWNER_ID = G.OWNER_ID AND G.EA_ID ='wxapp')) "
			+ "WHERE A.SHOP_ID = :SHOP_ID AND A.RLB_NUM = :RLB_NUM";

	@Override
	public Object run(Object key) throws Exception {
		try {
			// key must be an Object[] with the shop ID as a BigDecimal at index 0 and the document
			// number as a String at index 1; any other shape throws ClassCastException, which the
			// catch below rethrows.
			BigDecimal shopId = (BigDecimal) ((Object[]) key)[0]; // 门店ID
			String docNum = (String) ((Object[]) key)[1]; // 单号

			NamedStatement st = new NamedStatement(TxUnit.getConnection());
			st.prepare(SQL_SELECT);
			st.setBigDecimal("SHOP_ID", shopId);
			st.setString("RLB_NUM", docNum);
			final RecordSet ds = new RecordSet();
			// Because CUST_EA is inner-joined, a document whose customer has no 'wxapp' row loads
			// zero records, and nothing is registered.
			RecordSetHelper.loadFromResultSet(st.executeQuery(), ds);
			st.close();

			if (ds.recordCount() > 0) {
				// Only the first record is read; any further matching rows are ignored.
				Record rc = ds.getRecord(0);
				if (!rc.getField("CUST_ID").isNull()) {
					// 注册任务
					TaskEntity taskEntity = new TaskEntity();
					taskEntity.setSrcDocNum(docNum);
					taskEntity.setSrcDocUnitId(shopId);
					taskEntity.setSrcDocType("RLB");
					taskEntity.setTypeCode("CW_RLB");
					InterfaceTaskHome interfaceTaskHome = (InterfaceTaskHome) WaiterFactory
							.getWaiter(InterfaceTaskHome.class);
					interfaceTaskHome.register(taskEntity);

					// 触发同步会员信息任务
					CustModifyWedge custWedge = new CustModifyWedge();
					// The customer sync runs synchronously after the task is registered, and is
					// passed the customer ID, owner ID and a remark string.
					custWedge.run(new Object[] { 
							rc.getField("CUST_ID").getNumber(),
							rc.getField("CUST_OWNER_ID").getNumber(), 
							"会员消费,更新信息" });
				}
			}
			return true;
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}
}
