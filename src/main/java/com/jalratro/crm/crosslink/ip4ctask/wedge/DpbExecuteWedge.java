/*
 * Refreshes the customer behind a stored-value document. run takes an Object[] of shop id and DPB
 * number and looks the document up joined to its 'wxapp' binding. It calls CustModifyWedge with a
 * fixed remark when the document has a customer and CommUtils.unequalZero reports a deposit or
 * electronic-code value.
 */
package com.jalratro.crm.crosslink.ip4ctask.wedge;

import com.jalratro.crm.crosslink.ip4ctask.utils.CommUtils;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.RecordSetHelper;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.util.Wedge;

import java.math.BigDecimal;

public class DpbExecuteWedge implements Wedge {

	private final static String SQL_SELECT = "SELECT A.CUST_ID, A.CUST_OWNER_ID, A.DEP_VAL, A.EGC_VAL, G.EA_ID "
			+ "FROM (DPB A INNER JOIN CUST_EA G ON (A.CUST_ID = G.CUST_ID AND A.CUST_OWNER_ID = G.OWNER_ID AND G.EA_ID ='wxapp')) "
			+ "WHERE A.SHOP_ID = :SHOP_ID AND A.DPB_NUM = :DPB_NUM";

	@Override
	public Object run(Object key) throws Exception {
		try {
			BigDecimal shopId = (BigDecimal) ((Object[]) key)[0];
			String dpbNum = (String) ((Object[]) key)[1];
			
			NamedStatement st = new NamedStatement(TxUnit.getConnection());
			st.prepare(SQL_SELECT);
			st.setBigDecimal("SHOP_ID", shopId);
			st.setString("DPB_NUM", dpbNum);
			RecordSet ds = new RecordSet();
			RecordSetHelper.loadFromResultSet(st.executeQuery(), ds);			
			st.close();
			if (ds.recordCount() > 0) {
				Record rc = ds.getRecord(0);
				if (rc.getField("CUST_ID").isNull()
						|| !(CommUtils.unequalZero(rc.getField("DEP_VAL")) || CommUtils.unequalZero(rc.getField("EGC_VAL")))) {
					return true;
				}
				// Passing a remark makes CustModifyWedge build its remarks from it and skip its
				// isIntfUserId early return.
				CustModifyWedge custWedge = new CustModifyWedge();
				custWedge.run(new Object[]{rc.getField("CUST_ID").getNumber(), rc.getField("CUST_OWNER_ID").getNumber(), "储值单-更新会员"});				
			}
			return true;
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}

}
