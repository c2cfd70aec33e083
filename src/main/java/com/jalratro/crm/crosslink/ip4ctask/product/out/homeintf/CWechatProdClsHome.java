package com.jalratro.crm.crosslink.ip4ctask.product.out.homeintf;

import com.jalratro.crm.crosslink.ip4ctask.product.out.intf.CWechatProdCls;

/**
 * 商品类别推送
 */
public interface CWechatProdClsHome extends CWechatProdCls{}
