/*
 * Receives an inbound customer as a map and creates or updates the matching customer through
 * CustomerHome, returning a map of results. A given cust_id selects an update; otherwise, when
 * merging is on, an active customer with the same mobile number is looked up and updated, and if
 * none is found a new customer is added. Input fields are copied into the CUST record set, a
 * 'wxapp' row is added to CUST_EA when needed, and both go to add or modify as delta sets. An
 * optional point change then goes through PointReceiveHome, and any exception marks the
 * transaction for rollback.
 */
package com.jalratro.crm.crosslink.ip4ctask.cust.in.waiter;

import com.alibaba.fastjson.JSON;
import com.jalratro.crm.crosslink.ip4ctask.cust.in.homeintf.CustReceiveHome;
import com.jalratro.crm.crosslink.ip4ctask.point.in.homeintf.PointReceiveHome;
import com.jalratro.crm.crosslink.ip4ctask.utils.CommUtils;
import com.jalratro.crosslink.customer.document.homeintf.CustomerHome;
import com.jalratro.econnect.dataformat.DeltaRecordSet;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.RecordSetHelper;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.plant.WaiterFactory;
import com.jalratro.econnect.session.RemoteException;
import com.jalratro.econnect.util.ExceptionFormat;
import com.jalratro.workbench.config.homeintf.SysParameterHome;
import com.jalratro.workbench.security.homeintf.SysUserPaHome;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has no fields of its own beyond the logger and two queries, so every call to execute starts from
 * the input map and fresh lookups.
 */
public class CustReceiveWaiter implements CustReceiveHome {
	private static final Logger log = LoggerFactory.getLogger(CustReceiveWaiter.class);

	/**
	 * Read after a merge to report the customer's current available and accumulated points for the
	 * resolved owner.
	 */
	private static final String SELECT_CUST =
            "SELECT PNT_AVL, PNT_ADD_UP "
          + "FROM CUST "
          + "WHERE CUST_ID =:CUST_ID "
          + "AND OWNER_ID =:OWNER_ID ";

	/**
	 * Finds an active customer by mobile number; the card join keeps only active cards of type
	 * 'M', so BALANCE and EGC_BAL come back null when no such card exists. Only the first row
	 * returned is used.
	 */
	private static final String SELECT_CUST_INFO =
            "SELECT A.CUST_ID, A.OWNER_ID, F.UNIT_CODE AS OWNER_CODE, A.BIRTHDAY, A.PNT_AVL, "
            + "B.FULL_NAME, B.GENDER, B.PROVINCE, B.CITY, B.DISTRICT, B.ADDRESS, "
            + "E.UNIT_CODE AS SV_UNIT_CODE, I.BALANCE, I.EGC_BAL "
            + "FROM ((((CUST A INNER JOIN SYS_PRSNL B ON (A.CUST_ID = B.PRSNL_ID) "
            + "LEFT OUTER JOIN SYS_UNIT E ON (A.SV_UNIT_ID = E.UNIT_ID)) "
            + "LEFT OUTER JOIN SYS_UNIT F ON (A.OWNER_ID = F.UNIT_ID)) "
            + "LEFT OUTER JOIN CARD H ON (A.CUST_ID = H.CUST_ID AND A.OWNER_ID = H.OWNER_ID AND H.CARD_TYPE = 'M' AND H.CARD_STATUS = 'A')) "
            + "LEFT OUTER JOIN DA I ON (H.DA_ID = I.DA_ID)) "
            + "WHERE B.MOBILE_NUM =:MOBILE_NUM AND A.CUST_STATUS ='A'";


	@Override
	public Map<String, Object> execute(Object key, VariantHolder<String> errMsg) throws RemoteException {
		// Returned in every case; after a failure it may still hold values filled in by the mobile
		// lookup, but never the "msg" entry.
		Map<String, Object> result =new HashMap<String, Object>();
		NamedStatement st = null;
		try {
    		Map<String, Object> rcvInfos=(Map<String, Object>)key;
    	    st = new NamedStatement(TxUnit.getConnection());
    	    CustomerHome custHome =(CustomerHome) WaiterFactory.getWaiter(CustomerHome.class);
    	    SysParameterHome  sysParameter =(SysParameterHome)WaiterFactory.getWaiter(SysParameterHome.class);
    	    SysUserPaHome sysUserPa =(SysUserPaHome)WaiterFactory.getWaiter(SysUserPaHome.class);
    	    // Remembered so the finally block revokes the passkey only if this call granted it.
    	    boolean hasPassKey = sysUserPa.hasPasskey();
    	    String sysDomain= sysParameter.getValue("WC_CUST_SYS_DOMAIN");
    	    String shopNum = sysParameter.getValue("WC_CUST_SV_SHOP");
    	    String ownerCode =null;
    	    if(rcvInfos.get("ownerCode")!=null) {
    	    	ownerCode = (String)rcvInfos.get("ownerCode");
    	    }
    	    // The owner code comes from the input, else from the system domain, else "HQ" when
    	    // that domain is blank; for example a domain of "  " trims to length 0 and gives "HQ".
    	    BigDecimal custOwnerId =CommUtils.getUnitId(st,ownerCode!=null ? ownerCode : sysDomain.trim().length()==0 ? "HQ" : sysDomain);
    	    BigDecimal oprId= CommUtils.getIntfUserId();
    	    boolean ifMerge=false;
    	    boolean isAdd=true;
    	    String mobileNum="";
    	    if(rcvInfos.get("mobile")!=null){
    	    	mobileNum = rcvInfos.get("mobile").toString();
        	}
    	    // No intf_merge value turns merging on; the value "T" turns it off and any other value
    	    // turns it on.
    	    if(rcvInfos.get("intf_merge")==null) {
    	    	ifMerge=true;
    	    }else {
    	    	ifMerge = "T".equals(rcvInfos.get("intf_merge").toString())?false:true;
    	    }
    		log.info("start execute..");
    		log.info("rcvInfos="+JSON.toJSONString(rcvInfos));
    		Object[] custKey=null;
    		BigDecimal rcvCustId= null;
    		// A supplied cust_id always means an update of that customer, with merging off, so
    		// input fields are copied onto it.
    		if(rcvInfos.get("cust_id")!=null) {
    			rcvCustId = new BigDecimal(rcvInfos.get("cust_id").toString());
    			custKey=new Object[] {rcvCustId,custOwnerId};
    			isAdd=false;
        		ifMerge=false;
    		}
			// The mobile lookup runs only for a non-empty mobile with no cust_id and merging on; a
			// hit switches to updating that customer and fills the result from the database row.
			if(!mobileNum.isEmpty()&& isAdd && ifMerge) {
				st.prepare(SELECT_CUST_INFO);
				st.setString("MOBILE_NUM", mobileNum);
				ResultSet rs = st.executeQuery();
				if (rs.next()) {
					rcvCustId = rs.getBigDecimal("CUST_ID");
					custKey= new Object[] {rcvCustId,custOwnerId};
					result.put("cust_pnt",rs.getBigDecimal("PNT_AVL"));
					result.put("ownerCode",rs.getString("OWNER_CODE"));
					result.put("balance",rs.getBigDecimal("BALANCE"));
					result.put("egcBal",rs.getBigDecimal("EGC_BAL"));
					result.put("svUnitCode",rs.getString("SV_UNIT_CODE"));
					SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd");
					// The birthday is reported as yyyy-MM-dd only when getOracleDate also returns
					// a value, otherwise as an empty string.
					if(rs.getDate("BIRTHDAY")!=null&&CommUtils.getOracleDate(rs.getDate("BIRTHDAY"))!=null) {
						result.put("birthday",sd.format(rs.getDate("BIRTHDAY")));
					}else {
						result.put("birthday","");
					}
					result.put("real_name",rs.getString("FULL_NAME"));
					result.put("gender",rs.getString("GENDER"));
					result.put("province",rs.getString("PROVINCE"));
					result.put("city",rs.getString("CITY"));
					result.put("district",rs.getString("DISTRICT"));
					result.put("dtl_addr",rs.getString("ADDRESS"));
					// Merging stays on, so the input's profile fields below are not copied over
					// the stored ones.
					ifMerge=true;
					isAdd=false;
				}
				rs.close();
			}
    	    VariantHolder<Object> datas = new VariantHolder<Object>();
    	    if(isAdd) {
    	    	if(!custHome.getStructure(datas, errMsg)) {throw new Exception(errMsg.value);}
    	    }else {
    	    	if(!custHome.get(custKey, datas, errMsg)) {throw new Exception(errMsg.value);}
    	    }
    	    // Slot 0 of the structure holds the CUST rows and slot 6 the CUST_EA rows, matching
    	    // the order of the deltas array below.
    	    RecordSet custRs = ((RecordSet[]) datas.value)[0];
    	    RecordSet custEaRs = ((RecordSet[]) datas.value)[6];
    	    // A new customer gets an appended record; an update edits the first record returned by
    	    // get.
    	    Record rc=isAdd ? custRs.append() : custRs.getRecord(0);
    	    rc.getField("OPR_ID").setNumber(oprId);
    	    if(rcvInfos.get("real_name")!=null&&!ifMerge)
    	    	rc.getField("CUST_NAME").setString(rcvInfos.get("real_name").toString());
    	    if(rcvInfos.get("gender")!=null&&!ifMerge)
    	    	rc.getField("GENDER").setString(rcvInfos.get("gender").toString());
    	    if(rcvInfos.get("province")!=null&&!ifMerge)
    	    	rc.getField("PROVINCE").setString(rcvInfos.get("province").toString());
    	    if(rcvInfos.get("city")!=null&&!ifMerge)
    	    	rc.getField("CITY").setString(rcvInfos.get("city").toString());
    	    if(rcvInfos.get("district")!=null&&!ifMerge)
    	    	rc.getField("DISTRICT").setString(rcvInfos.get("district").toString());
    	    // The address is set only when province, city, district and dtl_addr are all present.
    	    if(rcvInfos.get("province")!=null&&rcvInfos.get("city")!=null&&rcvInfos.get("district")!=null&&rcvInfos.get("dtl_addr")!=null&&!ifMerge)
    	    	rc.getField("ADDRESS").setString(rcvInfos.get("dtl_addr").toString());
    	    if(rcvInfos.get("birthday")!=null&&!ifMerge)
    	    	rc.getField("BIRTHDAY").setDate(CommUtils.getDate(rcvInfos.get("birthday").toString()));
    	    if(isAdd) {
    	    	// The nickname becomes the name only when no real name is given, or when merging
    	    	// blocked the real name from being copied.
    	    	if(rcvInfos.get("nickName")!=null&&(rcvInfos.get("real_name")==null||ifMerge))
    	    		rc.getField("CUST_NAME").setString(rcvInfos.get("nickName").toString());
    	    	rc.getField("MOBILE_NUM").setString(mobileNum);
    	    	rc.getField("SHARED").setString("T");
        	    rc.getField("PRSNL_STATUS").setString("A");//个人状态
        	    rc.getField("CUST_STATUS").setString("A");//顾客状态
        	    rc.getField("SMS_ENABLED").setString("T");//是否启用SMS
        	    rc.getField("UNIT_HIER_ID").setString(CommUtils.getUnitHierId());
        	    rc.getField("SV_UNIT_ID").setNumber(CommUtils.getShopId(st,shopNum));
        	    // New customers get the grade with the lowest GRD_VAL.
        	    st.prepare("SELECT CUST_GRD FROM CUST_GRD WHERE GRD_VAL = (SELECT MIN(GRD_VAL) FROM CUST_GRD)");
        	    ResultSet rs=st.executeQuery();
        	    rs.next();
        	    String custGrd=rs.getString("CUST_GRD");
        	    rs.close();
        	    rc.getField("CUST_GRD").setString(custGrd);
    	    }
    	    rc.post();
    	    // A new customer always gets a 'wxapp' row, unless merging is on and the lookup finds
    	    // one already stored.
    	    if(ifMerge||isAdd) {
    	    	log.info("mobile="+mobileNum+",ifMerge="+ifMerge+",isAdd="+isAdd);
    	    	boolean exists=false;
    	    	if(ifMerge) {
	    	 	    st.prepare("SELECT 1 FROM CUST_EA WHERE CUST_ID = :CUST_ID AND OWNER_ID = :OWNER_ID AND EA_ID = 'wxapp' ");
	    	 	    st.setBigDecimal("CUST_ID", rcvCustId);
	    	 	    st.setBigDecimal("OWNER_ID", custOwnerId);
	    	 	    ResultSet rs = st.executeQuery();
	    	 	    exists = rs.next();
	    	 	    rs.close();
    	    	}
				if (!exists) {
					Record rd = custEaRs.append();
					rd.getField("EA_TYPE").setString("WC");
					rd.getField("EA_ID").setString("wxapp");
					rd.post();
				}
    	    }
    	    DeltaRecordSet custDeltaRs=new DeltaRecordSet();
    	    DeltaRecordSet custEaDeltaRs=new DeltaRecordSet();
    	    RecordSetHelper.saveToDeltaRecordSet(custRs, custDeltaRs);
    	    RecordSetHelper.saveToDeltaRecordSet(custEaRs, custEaDeltaRs);
    	    // Slots 1 to 5 are empty delta sets, so only CUST and CUST_EA changes are sent.
    	    DeltaRecordSet[] deltas = {
    	    		custDeltaRs,//CUST
    	    		new DeltaRecordSet(),
    	    		new DeltaRecordSet(),
    	    		new DeltaRecordSet(),
    	    		new DeltaRecordSet(),
    	    		new DeltaRecordSet(),
    	    		custEaDeltaRs //CUST_EA
    	    };
    	    VariantHolder<Object> dataBackfill = new VariantHolder<Object>();
    	    VariantHolder<Object> newKey = new VariantHolder<Object>();
    	    try{
    	    	// Owner and user topics are registered before add or modify and again in the
    	    	// finally block.
    	    	sysUserPa.grantPasskey();
    	    	WaiterFactory.getSession().getContext().registerTopic("OWNER_ID",  custOwnerId);
				WaiterFactory.getSession().getContext().registerTopic("USER_ID", CommUtils.getIntfUserId());
    	    	BigDecimal custId=BigDecimal.ZERO;
    	    	if(isAdd) {
    	    		if(!custHome.add(custKey, deltas, newKey, dataBackfill, errMsg)){throw new Exception(errMsg.value);}
    	    		// The new customer id is the first element of the key that add returns.
    	    		custId=(BigDecimal)((Object[])newKey.value)[0];
    	    		// member_id is read with toString, so the caller must supply it on this path
    	    		// and the update path.
    	    		log.info(String.format("mobile=[%s],member_id=[%s],cust_id=[%d],顾客新增成功!",
								mobileNum,rcvInfos.get("member_id").toString(),custId.intValue()));
    	    	}else {
    	    		// nothing changed: add an unchanged copy of the record so the modify call still runs
    	    		if(custDeltaRs.recordCount()==0){
    	    			// Tracing is off so the append itself is not recorded; the old and new
    	    			// copies are clones of the same record, so no field differs.
    	    			custDeltaRs.setTrace(false);
    	    			Record rd=(Record)custRs.getRecord(0).clone();
    	    			custDeltaRs.append(0, 2, rd,(Record)rd.clone());
    	    			custDeltaRs.setTrace(true);
    	    		}
    	    		if(!custHome.modify(custKey, deltas, newKey, dataBackfill, errMsg)){throw new Exception(errMsg.value);}
					custId=(BigDecimal)((Object[])newKey.value)[0];
					log.info(String.format("mobile=[%s],member_id=[%s], cust_id=[%d],顾客更新成功!", mobileNum, rcvInfos.get("member_id").toString(),custId.intValue()));
    	    	}
    	    	// change_point must be a BigDecimal; a positive value goes to pntPs and a negative
    	    	// one to pntEnc as its magnitude, so -30 gives pntPs 0 and pntEnc 30, and 0 gives
    	    	// both 0.
    	    	if(rcvInfos.get("change_point")!=null) {
    	    		BigDecimal pnt=(BigDecimal)rcvInfos.get("change_point");
    	    		BigDecimal pntPs =  pnt.compareTo(BigDecimal.ZERO)>0 ? pnt : BigDecimal.ZERO;
    	    		BigDecimal pntEnc =  pnt.compareTo(BigDecimal.ZERO)<0 ? pnt.negate() : BigDecimal.ZERO;
    	    		Map<String,Object> dataRs= new HashMap<String, Object>();
    	    		dataRs.put("custId", custId);
    	    		dataRs.put("ownerId", custOwnerId);
    	    		dataRs.put("pntPs",pntPs);
    	    		dataRs.put("pntEnc", pntEnc);
    	    		dataRs.put("remarks",rcvInfos.get("remarks"));
    	    		PointReceiveHome pointReceive=(PointReceiveHome)WaiterFactory.getWaiter(PointReceiveHome.class);
					if(!pointReceive.genPointAdjustmentBill(dataRs,errMsg)){throw new Exception(errMsg.value);}
    	    	}
    	    	// Points are re-read after the point bill, so they include that change; a missing
    	    	// row reports zero for both.
    	    	if(ifMerge) {
    	    		BigDecimal pntAvl=BigDecimal.ZERO;
    	    		BigDecimal pntAddUp=BigDecimal.ZERO;
    	    		st.prepare(SELECT_CUST);
    	    		st.setBigDecimal("CUST_ID", custId);
    	    		st.setBigDecimal("OWNER_ID", custOwnerId);
    	    		ResultSet rs=st.executeQuery();
    	    		boolean found= rs.next();
    	    		if(found) {
    	    			pntAvl=rs.getBigDecimal("PNT_AVL");
    	    			pntAddUp=rs.getBigDecimal("PNT_ADD_UP");
    	    		}
    	    		rs.close();
    	    		// Always "T" here, since this block runs only when merging is on.
    	    		result.put("intf_merge",ifMerge?"T":"F");
    	    		result.put("pnt_avl",pntAvl);
    	    		result.put("pntAddUp",pntAddUp);
    	    	}
    	    	result.put("isAdd", isAdd);
				result.put("cust_id", custId);
				result.put("ext_num",CommUtils.getCustNum(custId,custOwnerId));
				// "sc" is set only after every step has succeeded.
				result.put("msg","sc");
				log.info("end execute..");
    	    }finally {
    	    	st.close();
    	    	WaiterFactory.getSession().getContext().registerTopic("OWNER_ID",  custOwnerId);
				WaiterFactory.getSession().getContext().registerTopic("USER_ID", CommUtils.getIntfUserId());
				if (!hasPassKey) {
					sysUserPa.revokePasskey();
				}
			}
		} catch (Exception e) {
			// Any failure is logged, written into errMsg for the caller and marks the transaction
			// for rollback; the method still returns the result map.
			log.error("execute", e);
			ExceptionFormat.format(e, errMsg);
			TxUnit.setRollback();
		} finally {
			CommUtils.close(st);
		}
		return result;
	}
}
