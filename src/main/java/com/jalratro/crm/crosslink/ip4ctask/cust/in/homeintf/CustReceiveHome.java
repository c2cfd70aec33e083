package com.jalratro.crm.crosslink.ip4ctask.cust.in.homeintf;

import com.jalratro.crm.crosslink.ip4ctask.cust.in.intf.CustReceive;

/**
 * @Title: CustReceiveHome
 * @ProjectName crm
 * @Description: 用户信息接入
 */
public interface CustReceiveHome extends CustReceive {
}
