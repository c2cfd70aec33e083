/*
 * Pushes one customer's profile to a remote HTTP interface. execute reads the customer id, owner
 * unit id and mobile number from a TaskEntity key, loads one joined customer row, maps it into a
 * WechatCustEntity and sends it through WechatHttp under the task's type code. It returns true
 * once the send returns, even when the remote side reports failure. It returns false only when an
 * exception is thrown, after passing that exception and msg to ExceptionFormat. The statement is
 * closed in finally on every path.
 */
package com.jalratro.crm.crosslink.ip4ctask.cust.out.waiter;

import com.crosslink.ip4c.task.entity.TaskEntity;
import com.jalratro.crm.crosslink.ip4ctask.cust.out.entity.WechatCustEntity;
import com.jalratro.crm.crosslink.ip4ctask.cust.out.homeintf.CustomerSyncHome;
import com.jalratro.crm.crosslink.ip4ctask.utils.CommUtils;
import com.jalratro.crm.crosslink.ip4ctask.utils.WechatHttp;
import com.jalratro.crm.crosslink.ip4ctask.utils.entity.WechatResponse;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.RecordSetHelper;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.session.RemoteException;
import com.jalratro.econnect.util.ExceptionFormat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomerSyncWaiter implements CustomerSyncHome {

    private static Logger logger = LoggerFactory.getLogger(CustomerSyncWaiter.class);
    /**
     * The inner join on SYS_PRSNL means a customer with no matching personnel row yields no
     * record. The unit, waiter, card and DA joins are outer joins, so their columns come back null
     * when no match exists. BALANCE and EGC_BAL are read only through an active card of type M for
     * the same owner. If several such cards exist, several rows return.
     */
    private static final String SQL_SELECT =
        "SELECT A.CST_ADD_UP, " +
        "A.BIRTHDAY, " +
        "A.PNT_ADD_UP, " +
        "A.PNT_AVL, " +
        "A.CUST_GRD, " +
        "A.REG_DATE, " +
        "B.PRSNL_CODE, " +
        "B.FULL_NAME, " +
        "B.MOBILE_NUM, " +
        "B.GENDER, " +
        "B.PROVINCE, " +
        "B.CITY, " +
        "B.DISTRICT, " +
        "B.ADDRESS, " +
        "A.SV_UNIT_ID, " +
        "E.UNIT_CODE AS SV_UNIT_CODE, " +
        "E.UNIT_NAME AS SV_UNIT_NAME, " +
        "A.WAITER_ID, " +
        "G.PRSNL_CODE AS WAITER_CODE, " +
        "G.FULL_NAME AS WAITER_NAME, " +
        "F.UNIT_CODE AS OWNER_CODE, " +
        "I.BALANCE, " +
        "I.EGC_BAL " +
        "FROM ((((((CUST A INNER JOIN SYS_PRSNL B ON (A.CUST_ID = B.PRSNL_ID)) " +
        "LEFT OUTER JOIN SYS_UNIT E ON (A.SV_UNIT_ID = E.UNIT_ID)) " +
        "LEFT OUTER JOIN SYS_UNIT F ON (A.OWNER_ID = F.UNIT_ID)) " +
        "LEFT OUTER JOIN SYS_PRSNL G ON (A.WAITER_ID = G.PRSNL_ID)) " +
        "LEFT OUTER JOIN CARD H ON (A.CUST_ID = H.CUST_ID AND A.OWNER_ID = H.OWNER_ID AND H.CARD_TYPE = 'M' AND H.CARD_STATUS = 'A')) " +
        "LEFT OUTER JOIN DA I ON (H.DA_ID = I.DA_ID)) " +
        "WHERE A.CUST_ID = :CUST_ID AND A.OWNER_ID = :OWNER_ID";

    /**
     * Requires the key to be a TaskEntity; a null key or any other type fails inside the try and
     * returns false.
     */
    @Override
    public boolean execute(Object key, VariantHolder<String> msg)
        throws RemoteException {
        NamedStatement st = null;
        try {
            TaskEntity taskEntity = (TaskEntity)key;
            BigDecimal custId = taskEntity.getExtDocNum();
            BigDecimal ownerId = taskEntity.getSrcDocUnitId();
            // The mobile number sent comes from the task parameter, not from the query result.
            String mobile = taskEntity.getParam();

            st =
                new NamedStatement(TxUnit.getConnection());
            RecordSet ds = new RecordSet();
            st.prepare(SQL_SELECT);
            st.setBigDecimal("CUST_ID", custId);
            st.setBigDecimal("OWNER_ID", ownerId);
            RecordSetHelper.loadFromResultSet(st.executeQuery(), ds);
            // An empty result, from an unknown id pair or a missing personnel row, is reported as
            // an error rather than sent.
            if (ds.recordCount() == 0) {
                // The ids are formatted with %d, which needs integers, hence intValue; ids 1001
                // and 5 end the message with CUST_ID=1001,OWNER_ID=5.
                throw new Exception(String.format("\u5ba2\u6237\u4e0d\u5b58\u5728:CUST_ID=%d,OWNER_ID=%d", custId.intValue(), ownerId.intValue()));
            }
            // Only the first row is used, even when the card join returned more than one.
            Record record = ds.getRecord(0);
            String fullName = record.getField("FULL_NAME").getString();
            String prsnlCode = record.getField("PRSNL_CODE").getString();
            String custGrd = record.getField("CUST_GRD").getString();
            String address = record.getField("ADDRESS").getString();
            String gender = record.getField("GENDER").getString();
            String province = record.getField("PROVINCE").getString();
            String city = record.getField("CITY").getString();
            String district = record.getField("DISTRICT").getString();
            Date birthday = record.getField("BIRTHDAY").getDate();
            BigDecimal cstAddUp = record.getField("CST_ADD_UP").getNumber();
            BigDecimal pntAddUp = record.getField("PNT_ADD_UP").getNumber();
            BigDecimal pntAvl = record.getField("PNT_AVL").getNumber();
            String ownerCode = record.getField("OWNER_CODE").getString();
            String svUnitCode = record.getField("SV_UNIT_CODE").getString();
            String waiterCode = record.getField("WAITER_CODE").getString();
            String waiterName = record.getField("WAITER_NAME").getString();
            BigDecimal balance = record.getField("BALANCE").getNumber();

            // Only the exact codes M and F map to a known gender; null, lower case or any other
            // value gives UNKNOW. Calling equals on the literal keeps a null gender from throwing.
            WechatCustEntity.Gender gdGender = WechatCustEntity.Gender.UNKNOW;
            if ("M".equals(gender)) {
                gdGender = WechatCustEntity.Gender.MAN;
            } else if ("F".equals(gender)) {
                gdGender = WechatCustEntity.Gender.WOMAN;
            } else {
                gdGender = WechatCustEntity.Gender.UNKNOW;
            }
            // The formatter is created per call because SimpleDateFormat holds mutable state; a
            // birthday of 1 May 1990 is sent as 1990-05-01.
            SimpleDateFormat sd =
                new SimpleDateFormat("yyyy-MM-dd");
            WechatCustEntity entity = new WechatCustEntity();
            entity.setRealName(fullName);
            entity.setMobile(mobile);
            entity.setGender(gdGender);
            // Birthday is formatted only when CommUtils.getOracleDate returns non-null for it;
            // otherwise an empty string is sent instead of a date.
            if (CommUtils.getOracleDate(birthday) != null) {
                entity.setBirthday(sd.format(birthday));
            } else {
                entity.setBirthday("");
            }
            entity.setExtNum(prsnlCode);
            entity.setProvince(province);
            entity.setCity(city);
            entity.setDistrict(district);
            entity.setDtlAddr(address);
            entity.setPntAvl(pntAvl);
            entity.setPntAddUp(pntAddUp);
            // The available value comes from the DA balance reached through the active card and is
            // null when the customer has no such card. The accumulated value comes from the
            // customer row.
            entity.setValAvl(balance);
            entity.setValAddUp(cstAddUp);
            entity.setVipLevel(custGrd);
            entity.setCustId(custId);
            entity.setOwnerCode(ownerCode);
            entity.setSvUnitCode(svUnitCode);
            entity.setWaiterCode(waiterCode);
            entity.setWaiterName(waiterName);
            entity.setEgcBal(record.getField("EGC_BAL").getNumber());
            // The path is only logged; the request itself is keyed by the task type code below.
            String url = "intf/cust/crosslinkSync";
            logger.info("\u8c03\u7528\u63a5\u53e3\uff1a" + url);
            WechatHttp wechatHttp = new WechatHttp();
            // The caller's msg holder is handed to the HTTP call along with the entity.
            WechatResponse response = wechatHttp.execute(taskEntity.getTypeCode(), entity, msg);
            // A failed response is only logged, and execution still returns true, so the caller
            // cannot tell it apart from a successful push.
            if (!response.isSuccess()) {
                logger.info("(" + custId.intValue() + ")\u63a8\u9001\u5931\u8d25\uff01");
            }
            logger.info(response.getMsg());
            // Closing here and again in finally means CommUtils.close also runs on a statement
            // that is already closed.
            st.close();
            return true;
        } catch (Exception e) {
            logger.error("CustomerSyncWaiter execute:", e);
            // msg is passed to ExceptionFormat together with the exception before false tells the
            // caller the sync did not complete.
            ExceptionFormat.format(e, msg);
            return false;
        } finally {
            // Runs on success and failure alike; st is still null if creating the statement threw.
            CommUtils.close(st);
        }
    }
}
