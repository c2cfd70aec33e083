/*
 * Builds and sends one retail bill to the outbound HTTP endpoint for a task. It loads the bill by
 * shop id and document number through the retail bill waiter. It then maps the header, detail,
 * payment and third-party payment record sets into a WechatRetaillBillRequest. Each payment line
 * gets its currency code and pay-mode code from two statements that are prepared once on the
 * transaction connection. The request goes out through WechatHttp under the task's type code. Any
 * exception is written into errMsg, logged under a "shopId.docNum" key, and turned into a false
 * result.
 */
package com.jalratro.crm.crosslink.ip4ctask.retail.out.waiter;

import com.crosslink.ip4c.task.entity.TaskEntity;
import com.jalratro.crm.crosslink.ip4ctask.retail.out.entity.WechatRetaillBillRequest;
import com.jalratro.crm.crosslink.ip4ctask.retail.out.homeintf.CWechatRetailBillHome;
import com.jalratro.crm.crosslink.ip4ctask.utils.CommUtils;
import com.jalratro.crm.crosslink.ip4ctask.utils.WechatHttp;
import com.jalratro.crm.crosslink.ip4ctask.utils.entity.WechatResponse;
import com.jalratro.crosslink.retail.counter.homeintf.RetailBillHome;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.TransientRecordSet;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.plant.WaiterFactory;
import com.jalratro.econnect.session.RemoteException;
import com.jalratro.econnect.util.ExceptionFormat;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CWechatRetailBillWaiter implements CWechatRetailBillHome {

	private static Logger log=LoggerFactory.getLogger(CWechatRetailBillWaiter.class);


	/**
	 * Only CURR_CODE is read from this result; it is looked up by a pay line's CURR_ID.
	 */
	private static final String SQL_SELECT_CURR_TYPE = "SELECT CURR_CODE, CURR_NAME, EXCH_RATE " 
			+ "FROM CURR_TYPE WHERE CURR_ID = :CURR_ID";

	/**
	 * Only PAY_MODE_CODE is read from this result; it is looked up by a pay line's PAY_MODE_ID.
	 */
	private static final String SQL_SELECT_PAY_MODE = "SELECT PAY_MODE_CODE, PAY_MODE_NAME " 
			+ "FROM PAY_MODE WHERE PAY_MODE_ID = :PAY_MODE_ID";
	/**
	 * Home 接口实现
	 */
	@Override
	public boolean execute(Object key, VariantHolder<String> errMsg) throws RemoteException {

		// Declared before the try so the catch block can log it even if the failure happens before
		// it is built.
		String docNumStr = "";
		// Kept outside the try so the finally block can close them; they stay null if setup fails
		// before they are created.
		NamedStatement st = null;
		NamedStatement payModeSt = null;
		try {
			// The key must be a TaskEntity; any other type throws here and the catch returns
			// false.
			TaskEntity taskEntity = (TaskEntity) key;
			BigDecimal shopId = taskEntity.getSrcDocUnitId();
			String docNum = taskEntity.getSrcDocNum();
			// For example, shop id 12 and document "R001" give "12.R001", which is used only as
			// the log message on failure.
			docNumStr = String.format("%s.%s", shopId, docNum);

			RetailBillHome retailBill = (RetailBillHome) WaiterFactory.getWaiter(RetailBillHome.class);

			VariantHolder<Object> rlbData = new VariantHolder<Object>();
			// Seven slots, but only indexes 0, 1, 2 and 6 receive record sets; these are the
			// header, detail, payment and third-party payment data read below.
			rlbData.value = new RecordSet[7];
			((RecordSet[]) rlbData.value)[0] = new TransientRecordSet(); // rlbDs
			((RecordSet[]) rlbData.value)[1] = new TransientRecordSet(); // rlbDtlDs
			((RecordSet[]) rlbData.value)[2] = new TransientRecordSet(); // rlbPayDs
			((RecordSet[]) rlbData.value)[6] = new TransientRecordSet(); // rhyTppDs
			
			// A false return carries its reason in errMsg, and rethrowing it sends that failure
			// through the same catch path as other errors.
			if (!retailBill.get(new Object[] { shopId, docNum }, rlbData, errMsg)) {
				throw new Exception(errMsg.value);
			}
			
			// Header record set; only its first record is used below.
			RecordSet ds = ((RecordSet[]) rlbData.value)[0];
			// 零售单详情记录集
			RecordSet dtlDs = ((RecordSet[]) rlbData.value)[1];
			// 零售付款方式记录集
			RecordSet payDs = ((RecordSet[]) rlbData.value)[2];
			// 零售第三方支付记录集
			RecordSet rhyTppDs = ((RecordSet[]) rlbData.value)[6];

			Record rc = null;
			
			// 封装零售单详情。
			WechatRetaillBillRequest.WechatRetaillBillDetail detail = null;
			
			int recordCount = dtlDs.recordCount();
			
			// Sized to the detail count; an empty detail set yields an empty list, not null.
			List<WechatRetaillBillRequest.WechatRetaillBillDetail> detailList = new ArrayList<>(recordCount);
			
			for ( int i = 0; i < recordCount; i++) {
				rc = dtlDs.getRecord(i);
				detail = new WechatRetaillBillRequest.WechatRetaillBillDetail();
				detail.setLineNum(rc.getField("LINE_NUM").getLong());
				detail.setProdCode(rc.getField("PROD_CODE").getString());
				detail.setQty(rc.getField("QTY").getNumber());
				detail.setUnitPrice(rc.getField("UNIT_PRICE").getNumber());
				detail.setFnlPrice(rc.getField("FNL_PRICE").getNumber());
				detail.setDiscRate(rc.getField("DISC_RATE").getNumber());
				detail.setVal(rc.getField("VAL").getNumber());
				detail.setBksMode(rc.getField("BKS_MODE").getString());
				detail.setMprRsn(rc.getField("MPR_RSN").getString());
				detail.setRtMode(rc.getField("RT_MODE").getString());
				detail.setRvsVal(rc.getField("RVS_VAL").getNumber());
				detail.setRemarks(rc.getField("REMARKS").getString());
				
				detailList.add(detail);
			}
			
			// The statement is prepared once and rebound for each payment line instead of being
			// re-prepared inside the loop.
			st = new NamedStatement(TxUnit.getConnection());
			// 根据币种ID获取币种编码
			st.prepare(SQL_SELECT_CURR_TYPE);
			
			payModeSt = new NamedStatement(TxUnit.getConnection());
			// 根据付款方式ID获取付款方式编码
			payModeSt.prepare(SQL_SELECT_PAY_MODE);
			// 封装零售单付款
			List<WechatRetaillBillRequest.WechatRetaillBillPay> payList = new ArrayList<>(payDs.recordCount());
			WechatRetaillBillRequest.WechatRetaillBillPay payEntity = null;
			ResultSet rs = null;
			// Each payment line costs two lookup queries, one for the currency and one for the pay
			// mode.
			for (int i = 0; i < payDs.recordCount(); i++) {
				rc = payDs.getRecord(i);

				payEntity = new WechatRetaillBillRequest.WechatRetaillBillPay();
				
				// 币种编码
				st.setBigDecimal("CURR_ID", rc.getField("CURR_ID").getNumber());
				rs = st.executeQuery();
				// When no currency row matches, currCode stays unset on the pay entity; this is
				// not treated as an error.
				if(rs.next()) {
					payEntity.setCurrCode(rs.getString("CURR_CODE"));
				}
				// The result set is closed before the statement is rebound for the next line.
				rs.close();

				// 付款方式编码
				payModeSt.setBigDecimal("PAY_MODE_ID", rc.getField("PAY_MODE_ID").getNumber());
				rs = payModeSt.executeQuery();
				// As with the currency, a missing pay mode leaves payModeCode unset.
				if(rs.next()) {
					payEntity.setPayModeCode(rs.getString("PAY_MODE_CODE"));					
				}
				rs.close();

				payEntity.setLineNum(rc.getField("LINE_NUM").getLong());
				payEntity.setCardNum(rc.getField("CARD_NUM").getString());
				payEntity.setCardVald(rc.getField("CARD_VALD").getString());
				payEntity.setExchRate(rc.getField("EXCH_RATE").getNumber());
				payEntity.setOrgPayVal(rc.getField("ORG_PAY_VAL").getNumber());
				payEntity.setPayVal(rc.getField("PAY_VAL").getNumber());
				payEntity.setRefNum(rc.getField("REF_NUM").getString());
				payEntity.setSwfNum(rc.getField("SWF_NUM").getString());
				payEntity.setThRate(rc.getField("TH_RATE").getNumber());
				
				payList.add(payEntity);
			}
			
			// Closed on the success path; the finally block repeats the close for paths where an
			// exception skipped this line.
			st.close();
			payModeSt.close();

			
			// 零售第三方支付
			List<WechatRetaillBillRequest.WechatRetaillBillTpp> tppList = null;
			// With no third-party rows, tppList stays null, so the request carries null here,
			// unlike the detail and payment lists, which are empty.
			if ( rhyTppDs.recordCount() > 0 ) {

				tppList = new ArrayList<>(rhyTppDs.recordCount());
				
				WechatRetaillBillRequest.WechatRetaillBillTpp tppEntity = null;
				
				for( int i = 0; i < rhyTppDs.recordCount(); i++) {
					rc = rhyTppDs.getRecord(i);
					tppEntity = new WechatRetaillBillRequest.WechatRetaillBillTpp();
					tppEntity.setLineNum(rc.getField("LINE_NUM").getLong());
					tppEntity.setActCode(rc.getField("ACT_CODE").getString());
					tppEntity.setTppNum(rc.getField("TPP_NUM").getString());
					tppEntity.setTppName(rc.getField("TPP_NAME").getString());
					
					tppList.add(tppEntity);
				}
			}

			
			// 将时间戳转为 String 格式
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Dates are formatted as day only and timestamps to the second. Both formatters are
			// local to this call, so no SimpleDateFormat instance is shared between threads.
			SimpleDateFormat tf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Record r = ds.getRecord(0);
			WechatRetaillBillRequest data = new WechatRetaillBillRequest();

			data.setShopNum(r.getField("SHOP_CODE").getString());
			data.setRlbNum(r.getField("RLB_NUM").getString());
			data.setDocDate(df.format(r.getField("DOC_DATE").getDate()));
			data.setFsclDate(df.format(r.getField("FSCL_DATE").getDate()));
			
			data.setShopType(r.getField("SHOP_TYPE").getString());
			data.setRlbKind(r.getField("RLB_KIND").getString());
			// The null check yields a null memberId instead of reading a long from an empty
			// CUST_ID field.
			data.setMemberId(!r.getField("CUST_ID").isNull() ? r.getField("CUST_ID").getLong() : null);
			data.setMemberCode(r.getField("CUST_CODE").getString());
			data.setMemberName(r.getField("CUST_NAME").getString());
			data.setCardNum(r.getField("CARD_NUM").getString());
			data.setTtlQty(r.getField("TTL_QTY").getNumber());
			data.setTtlVal(r.getField("TTL_VAL").getNumber());
			data.setTtlPayVal(r.getField("TTL_PAY_VAL").getNumber());
			data.setPayThVal(r.getField("PAY_TH_VAL").getNumber());
			data.setPntEnc(r.getField("PNT_ENC").getNumber());
			data.setPntPs(r.getField("PNT_PS").getNumber());
			data.setEgcVal(r.getField("EGC_VAL").getNumber());
			data.setStlThVal(r.getField("STL_TH_VAL").getNumber());
			
			// Operator and executor numbers are sent in the request's code fields.
			data.setOprCode(r.getField("OPR_NUM").getString());
			data.setOprName(r.getField("OPR_NAME").getString());
			data.setOpTime(tf.format(r.getField("OP_TIME").getTimestamp()));
			data.setExtrCode(r.getField("EXTR_NUM").getString());
			data.setExtrName(r.getField("EXTR_NAME").getString());
			data.setExecTime(tf.format(r.getField("EXEC_TIME").getTimestamp()));
			data.setEffective(r.getField("EFFECTIVE").getString());
			data.setProgress(r.getField("PROGRESS").getString());
			
			data.setSlShopCode(r.getField("SL_SHOP_CODE").getString());
			data.setSlRlbNum(r.getField("SL_RLB_NUM").getString());
			data.setReversed(r.getField("REVERSED").getString());
			data.setIsRev(r.getField("IS_REV").getString());
			data.setOrgRlbNum(r.getField("ORG_RLB_NUM").getString());
			data.setCuoNum(r.getField("CUO_NUM").getString());
			data.setApBal(r.getField("AP_BAL").getNumber());
			
			data.setApThRate(r.getField("AP_TH_RATE").getNumber());
			data.setApThBal(r.getField("AP_TH_BAL").getNumber());
			data.setBkRlbNum(r.getField("BK_RLB_NUM").getString());
			data.setRemarks(r.getField("REMARKS").getString());
			// SYN_SN is read as a long and passed to the request as is.
			data.setSynSn(r.getField("SYN_SN").getLong());
			data.setRlbAttr1(r.getField("RLB_ATTR_1").getString());
			data.setRlbAttr2(r.getField("RLB_ATTR_2").getString());
			// 平台固定为 CROSSLINK
			data.setPlatform("CROSSLINK");
			// 装载详情
			data.setDetailList(detailList);
			// 装载付款方式
			data.setPayList(payList);
			// 装载第三方资金
			data.setTppList(tppList);

			// The task's type code selects the target, and errMsg is passed through so the HTTP
			// layer can report its own failure text.
			WechatHttp wechatHttp =new WechatHttp();
			WechatResponse response = wechatHttp.execute(taskEntity.getTypeCode(), data,errMsg);
			// The outcome is taken solely from the response's success flag.
			return response.isSuccess();
		} catch (Exception e) {
			// Every failure, including a false result from retailBill.get, ends here: the
			// exception is formatted into errMsg, logged with the shop and document key, and the
			// method returns false.
			ExceptionFormat.format(e, errMsg);
			log.error(docNumStr, e);
			return false;
		} finally {
			// Runs on success and on failure, so both statements are handed to CommUtils.close
			// even when the loop threw midway; either one may still be null.
			CommUtils.close(st);
			CommUtils.close(payModeSt);
		}
	}
	
}
