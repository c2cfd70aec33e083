package com.jalratro.crm.crosslink.ip4ctask.shop.out.intf;

import com.crosslink.ip4c.task.intf.InterfaceExecute;

/**
 * 门店推送
 */
public interface CWechatShop extends InterfaceExecute{}
