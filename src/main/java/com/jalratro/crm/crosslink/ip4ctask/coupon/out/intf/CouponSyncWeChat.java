/*
 * Remote contract that the scheduled task calls to push pending coupons; false means failure, with
 * the reason placed in errMsg.
 */
package com.jalratro.crm.crosslink.ip4ctask.coupon.out.intf;

import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.plant.TxMode;
import com.jalratro.econnect.session.RemoteException;

/**
 * @Title: CouponSyncWeChat
 * @ProjectName crm
 * @Description: 同步微信发送代金券
 */
public interface CouponSyncWeChat {
    /**
     * The waiter returns true without any upload when no rows are pending.
     */
    @TxMode(0)
    boolean couponSync(VariantHolder<String> errMsg) throws RemoteException;
}
