/*
 * Handles an inbound points request, given as a map, by optionally issuing a deposit bill
 * (electronic gift card) or recording an activity code, and then always posting a point adjustment
 * bill for the customer. execute resolves the owner unit and customer, then branches on "tk_type":
 * "1" builds deposit-bill deltas through genBatchDepositBill, and any other value inserts a
 * TPP_ACT_CODE row. It temporarily grants the user passkey around the bill operations and restores
 * it afterwards. The instance fields cardNum, egcSn, daId and shopId carry card and account data
 * from genBatchDepositBill back into execute, so they are reset at the start of every execute
 * call.
 */
package com.jalratro.crm.crosslink.ip4ctask.point.in.waiter;

import com.alibaba.fastjson.JSON;
import com.jalratro.crm.crosslink.ip4ctask.point.in.homeintf.PointReceiveHome;
import com.jalratro.crm.crosslink.ip4ctask.utils.CommUtils;
import com.jalratro.crosslink.customer.deposit.homeintf.DepositBillHome;
import com.jalratro.crosslink.customer.point.homeintf.BatchPointAdjustmentBillHome;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PointReceiveWaiter implements PointReceiveHome {

    private static final Logger log = LoggerFactory
            .getLogger(PointReceiveWaiter.class);

    /**
     * One row per customer; the LEFT OUTER JOIN keeps the customer's SV_UNIT_ID even when no
     * active card of type 'M' exists, in which case CARD_NUM and DA_ID come back null.
     */
    private static final String SELECT_CARD = "SELECT A.SV_UNIT_ID, K.CARD_NUM, K.DA_ID FROM CUST A "
            + "LEFT OUTER JOIN CARD K ON (A.CUST_ID = K.CUST_ID AND A.OWNER_ID = K.OWNER_ID AND K.CARD_TYPE = 'M' AND K.CARD_STATUS = 'A') "
            + "WHERE A.CUST_ID =:CUST_ID " + "AND A.OWNER_ID =:OWNER_ID ";

    /**
     * Shared between execute and genBatchDepositBill; if no customer row is found, these keep
     * their reset values ("" and null), and the deposit bill is built with them.
     */
    private String cardNum = "";
    private BigDecimal egcSn;
    private BigDecimal daId = null;
    private BigDecimal shopId = null;

    /**
     * Returns a map with card_num, egc_sn and msg "sc" on success; on any failure it returns an
     * empty map, fills errMsg through ExceptionFormat and flags TxUnit for rollback instead of
     * throwing.
     */
    @Override
    public Map<String, Object> execute(Object key,
            VariantHolder<String> errMsg) throws RemoteException {

        Map<String, Object> result = new HashMap<>();
        // Reset needed because the fields outlive a call; without it a later request could reuse
        // an earlier customer's card, account or shop.
        cardNum = "";
        egcSn = null;
        daId = null;
        shopId = null;
        NamedStatement st = null;
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> rcvInfos = (Map<String, Object>) key;
            log
                    .info(new StringBuilder("rcvInfos=").append(
                            JSON.toJSONString(rcvInfos)).toString());
            st = new NamedStatement(TxUnit.getConnection());
            DepositBillHome depositBill = (DepositBillHome) WaiterFactory
                    .getWaiter(DepositBillHome.class);
            SysParameterHome sysParameter = (SysParameterHome) WaiterFactory
                    .getWaiter(SysParameterHome.class);

            SysUserPaHome sysUserPa = (SysUserPaHome) WaiterFactory
                    .getWaiter(SysUserPaHome.class);
            // Remembered so the inner finally only revokes a passkey that this call granted,
            // leaving one the caller already held in place.
            boolean hasPassKey = sysUserPa.hasPasskey();

            String sysDomain = sysParameter
                    .getValue("WC_CUST_SYS_DOMAIN");
            String shopNum = sysParameter.getValue("WC_CUST_SV_SHOP");

            String ownerCode = null;
            if (rcvInfos.get("ownerCode") != null) {
                ownerCode = (String) rcvInfos.get("ownerCode");
            }

            // Owner code precedence: the request's "ownerCode", else WC_CUST_SYS_DOMAIN, else "HQ"
            // when that parameter is blank after trimming; e.g. no ownerCode and a domain of "  "
            // resolves the unit for "HQ". A non-blank domain is passed untrimmed.
            BigDecimal custOwnerId = CommUtils
                    .getUnitId(
                            st,
                            ownerCode != null ? ownerCode : sysDomain.trim()
                                    .length() == 0 ? "HQ" : sysDomain);

            // Stays zero when "cust_id" is absent, and that zero is then used in the card lookup
            // and the point adjustment.
            BigDecimal custId = BigDecimal.ZERO;
            String ticketType = rcvInfos.get("tk_type").toString();
            if (rcvInfos.get("cust_id") != null) {
                custId = new BigDecimal(rcvInfos.get("cust_id").toString());
            }
            DeltaRecordSet[] deltas = null;
            log.info(new StringBuilder("custId =").append(custId)
                    .append(",custOwnerId =").append(custOwnerId).toString());
            if ("1".equals(ticketType)) {
                deltas = genBatchDepositBill(st, depositBill, custId,
                        custOwnerId, shopNum, rcvInfos, errMsg);
            } else {
                // Non-"1" ticket types only record the TPP number and activity code as an open
                // (CLOSED = 'F') row; no deposit bill or EGC lookup happens for them.
                st.prepare("INSERT INTO TPP_ACT_CODE (RETAILER_ID, TPP_NUM, ACT_CODE, CLOSED ) VALUES (:RETAILER_ID, :TPP_NUM, :ACT_CODE, :CLOSED) ");
                st.setBigDecimal("RETAILER_ID", custOwnerId);
                st.setString("TPP_NUM", rcvInfos.get("tpp_num").toString());
                st.setString("ACT_CODE", rcvInfos.get("act_code").toString());
                st.setString("CLOSED", "F");
                st.executeUpdate();
            }

            // The passkey and the OWNER_ID/USER_ID topics are set before any bill is added, so the
            // bill waiters below run under the resolved owner and the interface user.
            try {
                sysUserPa.grantPasskey();
                WaiterFactory.getSession().getContext()
                        .registerTopic("OWNER_ID", custOwnerId);
                WaiterFactory.getSession().getContext()
                        .registerTopic("USER_ID", CommUtils.getIntfUserId());

                // 顾客兑换微信优惠券
                if ("1".equals(ticketType)) {

                    VariantHolder<Object> newKey = new VariantHolder<Object>();
                    VariantHolder<Object> backfill = new VariantHolder<Object>();
                    if (!depositBill.add(null, deltas, newKey, backfill, errMsg))
                        throw new Exception(errMsg.value);

                    // The new deposit bill's number is taken from index 1 of the key array
                    // returned by add.
                    String dpbNum = (String) ((Object[]) newKey.value)[1];

                    // When genBatchDepositBill found no account, the bill was built with OPEN_DA
                    // "T"; re-reading the card after add picks up the DA_ID from that point on,
                    // but cardNum is not refreshed.
                    if (daId == null) {
                        st.prepare(SELECT_CARD);
                        st.setBigDecimal("CUST_ID", custId);
                        st.setBigDecimal("OWNER_ID", custOwnerId);
                        ResultSet rs = st.executeQuery();
                        if (rs.next()) {
                            daId = rs.getBigDecimal("DA_ID");
                        }
                        rs.close();
                    }

                    // Finds the gift card produced by this deposit bill, matched on account,
                    // document type DPB, bill number and the shopId set in genBatchDepositBill; if
                    // no row matches, egcSn stays null in the result.
                    st.prepare("SELECT EGC_SN FROM EGC WHERE DA_ID =:DA_ID "
                            + "AND PS_DOC_TYPE ='DPB' "
                            + "AND PS_DOC_NUM =:PS_DOC_NUM "
                            + "AND PS_DOC_UNIT_ID =:PS_DOC_UNIT_ID ");
                    st.setBigDecimal("DA_ID", daId);
                    st.setString("PS_DOC_NUM", dpbNum);
                    st.setBigDecimal("PS_DOC_UNIT_ID", shopId);
                    ResultSet rs = st.executeQuery();
                    if (rs.next()) {
                        egcSn = rs.getBigDecimal("EGC_SN");
                    }
                    rs.close();

                    log.info(String.format(
                            "DPB_NUM=[%s],cust_id=[%d],顾客兑换微信优惠券成功!", dpbNum,
                            custId.intValue()));
                }

                // 会员兑换微信积分
                BigDecimal pntEnc = (BigDecimal) rcvInfos.get("score");

                // pntPs is fixed at zero, so only the "score" value is posted, as PNT_ENC.
                Map<String, Object> dataRs = new HashMap<>();
                dataRs.put("custId", custId);
                dataRs.put("ownerId", custOwnerId);
                dataRs.put("pntPs", BigDecimal.ZERO);
                dataRs.put("pntEnc", pntEnc);
                dataRs.put("remarks", rcvInfos.get("remarks"));

                // Called through the waiter factory rather than on this instance; its false
                // return, with errMsg already set, is turned into an exception so the outer catch
                // handles it.
                PointReceiveHome pointReceive = (PointReceiveHome) WaiterFactory
                        .getWaiter(PointReceiveHome.class);

                if (!pointReceive.genPointAdjustmentBill(dataRs, errMsg))
                    throw new Exception(errMsg.value);

                result.put("card_num", cardNum);
                result.put("egc_sn", egcSn);
                result.put("msg", "sc");

            } finally {
                // The outer finally closes st again through CommUtils, after this inner close.
                st.close();
                WaiterFactory.getSession().getContext()
                        .registerTopic("OWNER_ID", custOwnerId);
                WaiterFactory.getSession().getContext()
                        .registerTopic("USER_ID", CommUtils.getIntfUserId());

                // Only removes a passkey that grantPasskey added in this call.
                if (!hasPassKey) {
                    sysUserPa.revokePasskey();
                }

            }
        } catch (Exception e) {
            log.error("execute", e);
            ExceptionFormat.format(e, errMsg);
            // Any failure, including a false return from a bill step, ends here and flags
            // rollback.
            TxUnit.setRollback();
        } finally {
            CommUtils.close(st);
        }
        return result;
    }

    /**
     * Only called by execute for ticket type "1"; it reads the customer's card, fills the instance
     * fields, and returns two deltas: the master record at index 0 and the payment set at index 1,
     * the order passed to depositBill.add.
     */
    public DeltaRecordSet[] genBatchDepositBill(NamedStatement st,
            DepositBillHome depositBill, BigDecimal custId,
            BigDecimal custOwnerId, String shopNum,
            Map<String, Object> rcvInfos, VariantHolder<String> errMsg)
            throws Exception {

        // The first matching row sets cardNum, daId and shopId; CARD_NUM and DA_ID may be null
        // through the outer join.
        st.prepare(SELECT_CARD);
        st.setBigDecimal("CUST_ID", custId);
        st.setBigDecimal("OWNER_ID", custOwnerId);
        ResultSet rs = st.executeQuery();

        if (rs.next()) {
            cardNum = rs.getString("CARD_NUM");
            daId = rs.getBigDecimal("DA_ID");
            shopId = rs.getBigDecimal("SV_UNIT_ID");
        }
        rs.close();

        VariantHolder<Object> dpbData = new VariantHolder<Object>();
        if (!depositBill.getStructure(dpbData, errMsg)) {
            throw new Exception(errMsg.value);
        }

        // getStructure returns the deposit-bill layout as an array: the master record set first,
        // then the payment record set.
        RecordSet masterRs = ((RecordSet[]) dpbData.value)[0];
        RecordSet payRs = ((RecordSet[]) dpbData.value)[1];

        DeltaRecordSet masterDelta = new DeltaRecordSet();
        DeltaRecordSet payDelta = new DeltaRecordSet();

        // Exactly one master record is appended; this method appends no rows to the payment set.
        Record rc = masterRs.append();

        // Falls back to the shop configured in WC_CUST_SV_SHOP when the customer has no service
        // unit.
        if (shopId == null) {
            shopId = CommUtils.getShopId(st, shopNum);
        }

        rc.getField("SHOP_ID").setNumber(shopId);
        rc.getField("UNIT_ID").setNumber(custOwnerId);

        // An absent or empty "end_date" leaves both expiry fields unset; a non-empty value must
        // match yyyy-MM-dd or parse throws and the whole request fails.
        String endDateStr = rcvInfos.get("end_date") == null ? null : rcvInfos.get("end_date").toString();
        Date endDate = null;
        if (endDateStr != null && endDateStr.length() > 0) {
            endDate = new SimpleDateFormat("yyyy-MM-dd").parse(endDateStr);
        }

        if (endDate != null) {
            rc.getField("DA_EXPD_DATE").setDate(endDate);
            rc.getField("EGC_EXPD_DATE").setDate(endDate);
        }

        // UNIT_HIER_ID is filled only when a new account must be opened.
        if (daId == null) {
            rc.getField("UNIT_HIER_ID").setString(CommUtils.getUnitHierId());
        }

        rc.getField("DPB_TYPE").setString("DPB2");
        rc.getField("APV_REQD").setString("F");
        rc.getField("OPEN_CARD").setString("F");
        // "T" asks the bill to open a new account when the customer has none; with an existing
        // account its DA_ID is set below instead.
        rc.getField("OPEN_DA").setString(daId == null ? "T" : "F");
        rc.getField("CARD_NUM").setString(cardNum);
        rc.getField("CUST_ID").setNumber(custId);
        rc.getField("CUST_OWNER_ID").setNumber(custOwnerId);
        rc.getField("DA_TYPE").setString("GCP");
        rc.getField("DEP_TYPE").setString("99");
        // The gift card value is cast straight from the request, so "egc_val" must already be a
        // BigDecimal; deposit and payment values stay zero.
        rc.getField("EGC_VAL").setNumber((BigDecimal) rcvInfos.get("egc_val"));
        rc.getField("DEP_VAL").setNumber(BigDecimal.ZERO);
        rc.getField("PAY_VAL").setNumber(BigDecimal.ZERO);
        if (daId != null)
            rc.getField("DA_ID").setNumber(daId);
        rc.getField("PROGRESS").setString("EX");

        // post commits the appended record into masterRs so saveToDeltaRecordSet sees it.
        rc.post();

        RecordSetHelper.saveToDeltaRecordSet(masterRs, masterDelta);
        RecordSetHelper.saveToDeltaRecordSet(payRs, payDelta);

        return new DeltaRecordSet[] { masterDelta, payDelta };

    }

    /**
     * Builds one batch point adjustment bill with a single detail line and drives it through add,
     * confirm, check and execute; returns true only when all four succeed.
     */
    @Override
    public boolean genPointAdjustmentBill(Object data,
            VariantHolder<String> errMsg) throws RemoteException {

        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> dataInfo = (Map<String, Object>) data;
            BigDecimal custId = (BigDecimal) dataInfo.get("custId");
            BigDecimal custOwnerId = (BigDecimal) dataInfo.get("ownerId");
            BigDecimal pntPs = (BigDecimal) dataInfo.get("pntPs");
            BigDecimal pntEnc = (BigDecimal) dataInfo.get("pntEnc");
            String remarks = (String) dataInfo.get("remarks");

            BatchPointAdjustmentBillHome batchPointAdjustmentBill = (BatchPointAdjustmentBillHome) WaiterFactory
                    .getWaiter(BatchPointAdjustmentBillHome.class);
            VariantHolder<Object> pAbData = new VariantHolder<Object>();
            // Both record sets are pre-allocated before getStructure, which then supplies the
            // layout read below.
            pAbData.value = new RecordSet[] { new RecordSet(),
                    new RecordSet() };
            if (!batchPointAdjustmentBill.getStructure(pAbData, errMsg)) {
                throw new Exception(errMsg.value);
            }

            RecordSet pabDs = ((RecordSet[]) pAbData.value)[0];
            RecordSet pabDtlDs = ((RecordSet[]) pAbData.value)[1];

            Record masterRc = pabDs.append();

            masterRc.getField("PAJ_RSN").setString("OTH");
            masterRc.getField("UNIT_HIER_ID").setString(
                    CommUtils.getUnitHierId());
            masterRc.getField("REMARKS").setString("WX_ADD");
            masterRc.post();

            Record dtlRc = pabDtlDs.append();
            dtlRc.getField("CUST_ID").setNumber(custId);
            dtlRc.getField("CUST_OWNER_ID").setNumber(custOwnerId);
            dtlRc.getField("PNT_PS").setNumber(pntPs);
            dtlRc.getField("PNT_ENC").setNumber(pntEnc);
            // A missing "remarks" is replaced by a fixed default remark; the master remark is
            // always "WX_ADD".
            dtlRc.getField("REMARKS").setString(
                    remarks == null ? "积分-微信调整积分" : remarks);
            dtlRc.post();

            VariantHolder<Object> pabNewKey = new VariantHolder<Object>();
            DeltaRecordSet[] pabDelta = { new DeltaRecordSet(),
                    new DeltaRecordSet() };
            RecordSetHelper.saveToDeltaRecordSet(pabDs, pabDelta[0]);
            RecordSetHelper.saveToDeltaRecordSet(pabDtlDs, pabDelta[1]);

            // The || chain stops at the first step that returns false, so errMsg holds that step's
            // message, and later steps never run on a bill that failed an earlier one.
            VariantHolder<Object> pabDataBackfill = new VariantHolder<Object>();
            // 新增积分调整单并依次确认、审核、执行
            if (!batchPointAdjustmentBill.add(null, pabDelta, pabNewKey,
                    pabDataBackfill, errMsg)
                    || !batchPointAdjustmentBill.confirm(pabNewKey.value, null,
                            errMsg)
                    || !batchPointAdjustmentBill.check(pabNewKey.value, null,
                            errMsg)
                    || !batchPointAdjustmentBill.execute(pabNewKey.value, null,
                            errMsg)) {
                throw new Exception(errMsg.value);
            }

            // Index 1 of the new key is logged as the adjustment bill number.
            log.info(String.format("bpbNum=[%s],custId=[%d],微信小程序,积分调整单!",
                    ((Object[]) pabNewKey.value)[1], custId.intValue()));
            return true;
        } catch (Exception e) {
            log.error("genPointAdjustmentBill", e);
            ExceptionFormat.format(e, errMsg);
            TxUnit.setRollback();

        }
        // Reached only after the catch, with errMsg formatted and rollback flagged.
        return false;
    }
}
