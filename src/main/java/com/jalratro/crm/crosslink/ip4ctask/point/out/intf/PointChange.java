package com.jalratro.crm.crosslink.ip4ctask.point.out.intf;

import com.crosslink.ip4c.task.intf.InterfaceExecute;

/**
 * 积分变动通知
 */
public interface PointChange extends InterfaceExecute{}
