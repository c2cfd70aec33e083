/*
 * Pushes a shop task to the mini-program backend. It parses the task's JSON parameter, looks up
 * the shop's name by the task's document number, adds it as shopName when a row exists, and posts
 * the object through WechatHttp under the task's type code. The reply's success flag becomes the
 * result, while any exception is logged, written into msg and turned into false.
 */
package com.jalratro.crm.crosslink.ip4ctask.shop.out.waiter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.crosslink.ip4c.task.entity.TaskEntity;
import com.jalratro.crm.crosslink.ip4ctask.shop.out.homeintf.CWechatShopHome;
import com.jalratro.crm.crosslink.ip4ctask.utils.CommUtils;
import com.jalratro.crm.crosslink.ip4ctask.utils.WechatHttp;
import com.jalratro.crm.crosslink.ip4ctask.utils.entity.WechatResponse;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;
import com.jalratro.econnect.session.RemoteException;
import com.jalratro.econnect.util.ExceptionFormat;

import java.sql.ResultSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 门店推送(新增、修改、删除)
 */
public class CWechatShopWaiter implements CWechatShopHome {

    private static Logger log = LoggerFactory.getLogger(CWechatShopWaiter.class);
    /**
     * Joins SHOP to SYS_UNIT because the name is stored on the unit row that shares the shop's id.
     */
    private final static String SQL_SELECT_SHOP =
            "SELECT B.UNIT_NAME AS SHOP_NAME FROM (SHOP A INNER JOIN SYS_UNIT B ON (A.SHOP_ID = B.UNIT_ID)) " +
            "WHERE A.SHOP_ID = :SHOP_ID";

    @Override
    public boolean execute(Object key, VariantHolder<String> msg) throws RemoteException {
        NamedStatement st = null;
        try {
            TaskEntity taskEntity = (TaskEntity) key;
            // 任务参数:oprType、shopCode
            JSONObject entity = JSON.parseObject(taskEntity.getParam());
            st = new NamedStatement(TxUnit.getConnection());
            st.prepare(SQL_SELECT_SHOP);
            st.setBigDecimal("SHOP_ID", taskEntity.getExtDocNum());
            ResultSet rs = st.executeQuery();
            if (rs.next()) { // 门店已删除时不带名称
                entity.put("shopName", rs.getString("SHOP_NAME"));
            }
            rs.close();
            st.close();
            WechatHttp wechatHttp = new WechatHttp();
            // WechatHttp can throw instead of returning, as it does for an unconfigured type code;
            // the catch below turns that into false.
            WechatResponse response = wechatHttp.execute(taskEntity.getTypeCode(), entity, msg);
            return response.isSuccess();
        } catch (Exception e) {
            log.error("execute", e);
            ExceptionFormat.format(e, msg);
            return false;
        } finally {
            // Runs on both paths, so the statement is released even when the query or the post
            // throws.
            CommUtils.close(st);
        }
    }
}
