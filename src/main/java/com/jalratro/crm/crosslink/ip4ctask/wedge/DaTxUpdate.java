/*
 * Turns one stored-value transaction into outbound sync tasks for customers bound to 'wxapp'. run
 * takes an Object[] of unit id and transaction id and loads the transaction with the customer's
 * name, mobile number and binding. It returns early when the transaction is not from a wxapp
 * customer or moves no deposit value. Otherwise it collects tasks by source document type and
 * hands the whole list to InterfaceTaskHome.batchRegister in one call; a document type other than
 * DPB or RLB produces no tasks.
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
import com.jalratro.econnect.util.Wedge;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;

public class DaTxUpdate implements Wedge {

	/**
	 * The outer joins keep the transaction row even without a person record or binding. FULL_NAME,
	 * MOBILE_NUM and EA_ID may therefore be null, which is why the 'wxapp' test is done in Java
	 * below.
	 */
	private final static String SQL_SELECT = "SELECT A.UNIT_ID, A.DA_TX_ID, A.FSCL_DATE, A.TX_TIME, A.DEP_VAL, A.DA_ID, A.EGC_SN, A.CUST_ID, A.CUST_OWNER_ID,"
			+ " A.DOC_TYPE, A.DOC_UNIT_ID, A.DOC_NUM, F2.FULL_NAME, F2.MOBILE_NUM, G.EA_ID "
			+ "FROM ((DA_TX A LEFT OUTER JOIN SYS_PRSNL F2 ON (A.CUST_ID = F2.PRSNL_ID)) LEFT OUTER JOIN CUST_EA G ON (A.CUST_ID = G.CUST_ID AND A.CUST_OWNER_ID = G.OWNER_ID AND G.EA_ID = 'wxapp')) "
			+ "WHERE A.UNIT_ID = :UNIT_ID AND A.DA_TX_ID = :DA_TX_ID";

	/**
	 * Counts the payment lines of a receipt whose pay mode code is EC or DC. The RLB branch queues
	 * a task only when this count is above zero.
	 */
	private final static String SQL_SELECT_PAY = "SELECT COUNT(*) AS CNT FROM RLB_PAY A " + "LEFT OUTER JOIN "
			+ "PAY_MODE B ON (A.PAY_MODE_ID = B.PAY_MODE_ID) "
			+ "WHERE A.SHOP_ID = :SHOP_ID AND A.RLB_NUM = :RLB_NUM AND B.PAY_MODE_CODE IN ('EC','DC')";

	@Override
	public Object run(Object key) throws Exception {
		NamedStatement st = null;
		try {
			BigDecimal unitId = (BigDecimal) ((Object[]) key)[0];
			BigDecimal daTxId = (BigDecimal) ((Object[]) key)[1];

			st = new NamedStatement(TxUnit.getConnection());
			st.prepare(SQL_SELECT);
			st.setBigDecimal("UNIT_ID", unitId);
			st.setBigDecimal("DA_TX_ID", daTxId);
			RecordSet ds = new RecordSet();
			RecordSetHelper.loadFromResultSet(st.executeQuery(), ds);
			st.close();
			if (ds.recordCount() > 0) {
				Record rc = ds.getRecord(0);
				String docType = rc.getField("DOC_TYPE").getString();
				String mobile = rc.getField("MOBILE_NUM").getString();
				String fullName = rc.getField("FULL_NAME").getString();
				String docNum = rc.getField("DOC_NUM").getString();
				BigDecimal docUnitId = rc.getField("DOC_UNIT_ID").getNumber();
				// Skips when there is no customer, when the binding is missing or not 'wxapp', or
				// when the deposit value is zero. Because the test uses compareTo, a value of 0.00
				// also counts as zero.
				if (rc.getField("CUST_ID").isNull() || !"wxapp".equals(rc.getField("EA_ID").getString())
						|| rc.getField("DEP_VAL").getNumber().compareTo(BigDecimal.ZERO) == 0) { // 非微信小程序来源
					return true;
				}
				ArrayList<TaskEntity> taskEntitys = new ArrayList<TaskEntity>();
				TaskEntity taskEntity = new TaskEntity();
				// A DPB document yields two tasks. The first is a CW_DA_SYNC task whose param is
				// DEP, or EGC with EGC_SN carried in warehId when an electronic code was used. The
				// second is a CW_CUST_SYNC task for the customer. For example, a DPB row with a
				// null EGC_SN gives a DEP task plus a customer task, and both are registered
				// together.
				if ("DPB".equals(docType)) {
					if (rc.getField("EGC_SN").isNull()) {
						taskEntity = new TaskEntity();
						taskEntity.setParam("DEP");
						taskEntity.setTypeCode("CW_DA_SYNC"); // 任务类型
						taskEntity.setSrcDocType(docType);
						taskEntity.setShopId(docUnitId);
						taskEntity.setSrcDocNum(docNum);
						taskEntity.setRemarks(
								String.format("储值更新,注册手机号(%s),会员名称(%s)！", mobile, fullName));
						taskEntitys.add(taskEntity);
					} else {// 电子码抵扣
						taskEntity = new TaskEntity();
						taskEntity.setParam("EGC");
						taskEntity.setTypeCode("CW_DA_SYNC"); // 任务类型
						taskEntity.setSrcDocType(docType);
						taskEntity.setShopId(docUnitId);
						taskEntity.setSrcDocNum(docNum);
						taskEntity.setWarehId(rc.getField("EGC_SN").getNumber());
						taskEntity.setRemarks(
								String.format("储值更新,注册手机号(%s),会员名称(%s)！", mobile, fullName));
						taskEntitys.add(taskEntity);
					}
					taskEntity = new TaskEntity();
					taskEntity.setTypeCode("CW_CUST_SYNC"); // 任务类型
					taskEntity.setExtDocNum(rc.getField("CUST_ID").getNumber()); // 会员ID
					taskEntity.setSrcDocUnitId(rc.getField("CUST_OWNER_ID").getNumber()); // 注册仓库
					taskEntity.setParam(mobile);
					taskEntity.setRemarks(String.format("储值-更新客户,注册手机号(%s),会员名称(%s)", mobile, fullName));
					taskEntitys.add(taskEntity);
				}
				// An RLB document yields at most one CW_DA_SYNC task, and only when the receipt
				// was paid at least partly by an EC or DC mode.
				if ("RLB".equals(docType)) {
					st.prepare(SQL_SELECT_PAY);
					st.setBigDecimal("SHOP_ID", docUnitId);
					st.setString("RLB_NUM", docNum);
					ResultSet rs = st.executeQuery();
					if (rs.next() && rs.getInt("CNT") > 0) { // 存在EC/DC支付方式
						taskEntity = new TaskEntity();
						taskEntity.setTypeCode("CW_DA_SYNC"); // 任务类型
						taskEntity.setSrcDocType(docType);
						taskEntity.setShopId(docUnitId);
						taskEntity.setSrcDocNum(docNum);
						taskEntity.setRemarks(String.format("订单消费,注册手机号(%s),会员名称(%s)！", mobile, fullName));
						taskEntitys.add(taskEntity);
					}
					rs.close();
				}
				// The list is empty for other document types, or for an RLB with no EC/DC payment,
				// and then no task call is made.
				if (taskEntitys.size() > 0) {
					InterfaceTaskHome interfaceTaskHome = (InterfaceTaskHome) WaiterFactory
							.getWaiter(InterfaceTaskHome.class);
					interfaceTaskHome.batchRegister(taskEntitys.toArray(new TaskEntity[0]));
				}
			}
			return true;
		} catch (Exception ex) {
			// Any failure is rethrown as a plain Exception carrying only the original message.
			throw new Exception(ex.getMessage());
		} finally {
			CommUtils.close(st);
		}
	}

}
