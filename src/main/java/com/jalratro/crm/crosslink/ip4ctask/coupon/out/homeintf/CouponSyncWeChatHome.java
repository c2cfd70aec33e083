package com.jalratro.crm.crosslink.ip4ctask.coupon.out.homeintf;

import com.jalratro.crm.crosslink.ip4ctask.coupon.out.intf.CouponSyncWeChat;

/**
 * @Title: CouponSyncWeChatHome
 * @ProjectName crm
 * @Description: 同步微信发送代金券
 */
public interface CouponSyncWeChatHome extends CouponSyncWeChat {
}
