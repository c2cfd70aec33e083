/*
 * Scheduled entry point for the coupon push. run gets an RMI stub for CouponSyncWeChat from the
 * task session and calls couponSync once. It turns a false result into an exception carrying the
 * returned message, and logs every failure instead of throwing it.
 */
package com.jalratro.crm.crosslink.ip4ctask.coupon.out.task;

import com.jalratro.crm.crosslink.ip4ctask.coupon.out.intf.CouponSyncWeChat;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.rmi.RMIProxy;
import com.jalratro.econnect.server.Task;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 同步微信发送代金券 - ECONNECT任务<br>
 */
public class CouponSyncWeChatTask extends Task {

    //{{ 运行日志记录器。请不要删除本行注释。
    private static Logger log = LoggerFactory.getLogger(CouponSyncWeChatTask.class);
    //}} 运行日志记录器。请不要删除本行注释。

    /**
     * {@inheritDoc}
     */
    public void run() {
        try {
            //{{ 获取任务过程引用。请不要删除本行注释。
            CouponSyncWeChat couponSyncWeChat = (CouponSyncWeChat) new RMIProxy(getSession()).newStub(CouponSyncWeChat.class);
            // Out-parameter that the remote call fills with the failure reason.
            VariantHolder<String> errMsg = new VariantHolder<>();
            //}} 获取任务过程引用。请不要删除本行注释。

            //{{ 调用任务过程逻辑。请不要删除本行注释。
            if (!couponSyncWeChat.couponSync(errMsg)) {
                // The message is whatever text the call left in errMsg, which may be null if
                // nothing set it.
                throw new Exception(errMsg.value);
            }
            //}} 调用任务过程逻辑。请不要删除本行注释。
        } catch (Throwable e) {
            // Catching Throwable means run never throws, so a failure of stub creation, the call
            // or the sync is only logged, and the next scheduled run starts normally.
            log.error("同步发券任务上传错误", e);
        }
    }
}
