package com.jalratro.crm.crosslink.ip4ctask.shop.out.homeintf;

import com.jalratro.crm.crosslink.ip4ctask.shop.out.intf.CWechatShop;

/**
 * 门店推送
 */
public interface CWechatShopHome extends CWechatShop{}
