package com.jalratro.crm.crosslink.ip4ctask.product.out.intf;

import com.crosslink.ip4c.task.intf.InterfaceExecute;

/**
 * 商品类别推送(单品类)
 */
public interface CWechatProdCls extends InterfaceExecute{}
