/*
 * When a shop is deleted, queues a CW_SHOP interface task with operation type "D". run takes the
 * shop ID and opens a NamedStatement on the transaction connection. registerSyncTask reads the
 * shop's code and name through that statement and registers the task only if the join still finds
 * the shop. The statement goes to CommUtils.close in finally, and errors pass through
 * ExceptionUtils.formatException.
 */
package com.jalratro.crm.crosslink.ip4ctask.wedge;

import com.alibaba.fastjson.JSONObject;
import com.crosslink.ip4c.task.entity.TaskEntity;
import com.crosslink.ip4c.task.homeintf.InterfaceTaskHome;
import com.jalratro.crm.crosslink.ip4ctask.utils.CommUtils;
import com.jalratro.crm.crosslink.ip4ctask.utils.ExceptionUtils;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.plant.WaiterFactory;
import com.jalratro.econnect.util.Wedge;

import java.math.BigDecimal;
import java.sql.ResultSet;

/**
 * 门店删除
 * 
 */
public class ShopRemoveWedge implements Wedge {
	private final static String SQL_SELECT_SHOP = //
			"SELECT B.UNIT_CODE AS SHOP_CODE, B.UNIT_NAME AS SHOP_NAME FROM (SHOP A INNER JOIN SYS_UNIT B ON (A.SHOP_ID = B.UNIT_ID)) "
					+ "WHERE A.SHOP_ID = :SHOP_ID";

	@Override
	public Object run(Object value) throws Exception {
		// Kept outside the try so finally can pass it to CommUtils.close, even if it is still
		// null.
		NamedStatement st = null;
		try {
			BigDecimal shopId = (BigDecimal) value;
			st = new NamedStatement(TxUnit.getConnection());

			// 注册同步任务
			registerSyncTask(st, shopId);

			st.close();

			return true;
		} catch (Exception e) {
			throw ExceptionUtils.formatException(this, e);
		} finally {
			// Executes whether the task registration succeeded or threw.
			CommUtils.close(st);
		}
	}

	/**
	 * The lookup needs the SHOP and SYS_UNIT rows to exist, so this must run before they are
	 * removed in the same transaction.
	 */
	private void registerSyncTask(NamedStatement st, BigDecimal shopId) throws Exception {
		// 取门店信息
		st.prepare(SQL_SELECT_SHOP);
		st.setBigDecimal("SHOP_ID", shopId);
		ResultSet rs = st.executeQuery();
		// If no row is found, no deletion task is queued and run still returns true.
		if (rs.next()) {
			String shopCode = rs.getString("SHOP_CODE");

			JSONObject param = new JSONObject();
			// Shop code S01 gives a param with oprType "D" and shopCode "S01".
			param.put("oprType", "D");
			param.put("shopCode", shopCode);

			TaskEntity taskEntity = new TaskEntity();
			taskEntity.setTypeCode("CW_SHOP");
			// The shop ID goes into the external document number, as in the add and modify
			// variants.
			taskEntity.setExtDocNum(shopId);
			taskEntity.setParam(param.toJSONString());
			taskEntity.setRemarks(String.format("删除门店,门店编码:%s,门店名称:%s", shopCode, rs.getString("SHOP_NAME")));

			InterfaceTaskHome interfaceTaskHome = (InterfaceTaskHome) WaiterFactory
					.getWaiter(InterfaceTaskHome.class);
			interfaceTaskHome.register(taskEntity);
		}
		rs.close();
	}
}
