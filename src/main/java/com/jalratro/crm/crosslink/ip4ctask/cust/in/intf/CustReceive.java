/*
 * Declares the remote entry for taking in customer information: execute accepts an untyped request
 * and returns a map, reporting failures through errMsg.
 */
package com.jalratro.crm.crosslink.ip4ctask.cust.in.intf;

import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.plant.TxMode;
import com.jalratro.econnect.session.RemoteException;

import java.util.Map;

/**
 * @Title: CustReceive
 * @ProjectName crm
 * @Description: 用户信息接入
 */
public interface CustReceive {
    @TxMode(0)
    Map<String, Object> execute(Object request, VariantHolder<String> errMsg) throws RemoteException;
}
