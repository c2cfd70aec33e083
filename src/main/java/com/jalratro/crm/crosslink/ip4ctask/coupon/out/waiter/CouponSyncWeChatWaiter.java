/*
 * Implements the coupon push on the server side. Rows whose PROGRESS is 'PD' are read from
 * MID_SEND_WC_COUPON and copied into WechatSetCoupons objects. Each row is switched to 'SD' with
 * one shared timestamp before the list is uploaded through WechatHttp under the CW_COUPON_SYNC
 * key. The result is the upload's success flag. Any exception is formatted into errMsg and returns
 * false. One NamedStatement is reused for the select and then the update, and it is closed on
 * every exit path.
 */
package com.jalratro.crm.crosslink.ip4ctask.coupon.out.waiter;

import com.jalratro.crm.crosslink.ip4ctask.coupon.out.entity.WechatSetCoupons;
import com.jalratro.crm.crosslink.ip4ctask.coupon.out.homeintf.CouponSyncWeChatHome;
import com.jalratro.crm.crosslink.ip4ctask.utils.CommUtils;
import com.jalratro.crm.crosslink.ip4ctask.utils.WechatHttp;
import com.jalratro.crm.crosslink.ip4ctask.utils.entity.WechatResponse;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.RecordSetHelper;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.plant.WaiterFactory;
import com.jalratro.econnect.session.RemoteException;
import com.jalratro.econnect.util.ExceptionFormat;
import com.jalratro.workbench.homeintf.SysInformationHome;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 同步微信发送代金券 - ECONNECT任务过程<br>
 */
public class CouponSyncWeChatWaiter implements CouponSyncWeChatHome {

    //{{ 运行日志记录器。请不要删除本行注释。
    private static Logger log = LoggerFactory.getLogger(CouponSyncWeChatWaiter.class);
    //}} 运行日志记录器。请不要删除本行注释。

    private static final String TABLE_NAME = "MID_SEND_WC_COUPON";

    /**
     * TASK_ID is selected only to key the status update and is not copied into the entity.
     */
    private static final String SQL_SELECT = "{TOP =100} SELECT TASK_ID, TICKET_ID, CPS_TITLE, CPS_TYPE, CPS_RULE, CPS_VAL, TPP_NUM, ACT_CODE, CARD_NUM, CUST_NUM, DISC_RATE, EGC_SN, FROM_DATE, TO_DATE, PROGRESS FROM MID_SEND_WC_COUPON WHERE PROGRESS ='PD'";

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean couponSync(VariantHolder<String> errMsg) throws RemoteException {
        // Declared outside the try so that the finally block can close it even when the connection
        // or prepare step fails.
        NamedStatement st = null;
        try {
            //{{ 获取本地连接并开始运行事务模式。请不要删除本行注释。
            st = new NamedStatement(TxUnit.getConnection());
            //}} 获取本地连接并开始运行事务模式。请不要删除本行注释。

            //{{ 查询代发券信息。请不要删除本行注释。
            st.prepare(SQL_SELECT);
            RecordSet ds = new RecordSet();
            RecordSetHelper.loadFromResultSet(st.executeQuery(), ds);
            // With no pending rows the method returns true at once: nothing is updated, no HTTP
            // call is made, and errMsg is left as it was.
            if(ds.recordCount() == 0) return true;
            //}} 查询代发券信息。请不要删除本行注释。

            //{{ 获取系统信息。请不要删除本行注释。
            SysInformationHome sysInformation = (SysInformationHome) WaiterFactory.getWaiter(SysInformationHome.class);
            //}} 获取系统信息。请不要删除本行注释。

            //{{ 获取系统当前时间戳。请不要删除本行注释。
            Date now = sysInformation.now();
            //}} 获取系统当前时间戳。请不要删除本行注释。

            //{{ 修改发券同步状态为'SD'，先改状态。请不要删除本行注释。
            st.prepare("UPDATE " + TABLE_NAME + " SET PROGRESS ='SD', UPD_TIME = :UPD_TIME WHERE TASK_ID = :TASK_ID");
            // Filled in the same loop that updates the status, so the list holds exactly the rows
            // marked 'SD' when no exception occurs.
            ArrayList<WechatSetCoupons> entityList = new ArrayList<>();
            for (int i = 0; i < ds.recordCount(); i++) {
                Record record = ds.getRecord(i);
                WechatSetCoupons entity = new WechatSetCoupons();
                // Each column maps one to one onto a setter, and no values are converted or
                // checked here.
                entity.setTicketId(record.getField("TICKET_ID").getNumber());
                entity.setCpsTitle(record.getField("CPS_TITLE").getString());
                entity.setCpsType(record.getField("CPS_TYPE").getString());
                entity.setCpsRule(record.getField("CPS_RULE").getNumber());
                entity.setCpsVal(record.getField("CPS_VAL").getNumber());
                entity.setTppNum(record.getField("TPP_NUM").getString());
                entity.setActCode(record.getField("ACT_CODE").getString());
                entity.setDiscRate(record.getField("DISC_RATE").getNumber());
                entity.setCardNum(record.getField("CARD_NUM").getString());
                entity.setCustNum(record.getField("CUST_NUM").getString());
                entity.setEgcSn(record.getField("EGC_SN").getNumber());
                entity.setFromDate(record.getField("FROM_DATE").getDate());
                entity.setToDate(record.getField("TO_DATE").getDate());
                entityList.add(entity);

                //逐条修改发券同步状态为'SD'，先改状态
                st.setBigDecimal("TASK_ID", record.getField("TASK_ID").getNumber());
                // Every row in one run gets the same UPD_TIME. It comes from SysInformationHome,
                // read once before the loop, and not from the local clock.
                st.setTimestamp("UPD_TIME", new Timestamp(now.getTime()));
                // Rows changed to 'SD' no longer match the select, so a later run will not read
                // them again, whatever the upload result.
                st.executeUpdate();
            }
            //}} 修改发券同步状态为'SD'。请不要删除本行注释。
            st.close();
            //上传发券信息
            WechatHttp wechatHttp = new WechatHttp();
            // errMsg is handed to WechatHttp, which can write the failure reason into it when the
            // upload does not succeed.
            WechatResponse response = wechatHttp.execute("CW_COUPON_SYNC",entityList,errMsg);

            // If this is false, the task throws with errMsg.value as its message.
            return response.isSuccess();
        } catch (Exception e) {
            // An exception partway through the loop leaves the earlier rows updated and skips the
            // upload. The method then reports false with the formatted message.
            log.error("execute", e);
            //{{ 以合适的输出格式返回异常信息。请不要删除本行注释。
            ExceptionFormat.format(e, errMsg);
            //}} 以合适的输出格式返回异常信息。请不要删除本行注释。

            return false;
        } finally {
            // Runs on every path, including the early return when there are no rows.
            CommUtils.close(st);
        }
    }
}
