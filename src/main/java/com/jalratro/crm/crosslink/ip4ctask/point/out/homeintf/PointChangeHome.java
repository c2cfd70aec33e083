package com.jalratro.crm.crosslink.ip4ctask.point.out.homeintf;

import com.jalratro.crm.crosslink.ip4ctask.point.out.intf.PointChange;

/**
 * 积分变动通知
 */
public interface PointChangeHome extends PointChange{}
