/*
 * Checks that wedges and scheduled tasks register INTF_TASK rows with the expected type code and
 * parameter. It also checks that Host.tasks runs pending rows through the out-waiters, which post
 * JSON to the test WechatBackend. The tasks helper renders rows as TYPE:PARAM in TASK_ID order, so
 * the assertions pin both content and order, and received reads back what the backend got at a
 * path.
 */
package com.jalratro.crm.crosslink.ip4ctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalratro.crm.crosslink.ip4ctask.utils.WechatHttp;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.VariantHolder;

import host.Crm;
import host.Host;
import host.WechatBackend;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Wedges register ip4c tasks; the host runs them through the out-waiters, which post to the backend. */
public class OutboundSyncTest {
    private WechatBackend backend;

    @Before
    public void setUp() throws Exception {
        // Taken before the database starts, so the backend URL is already in the configuration and
        // the received log starts empty.
        backend = Crm.backend();
        Crm.freshDatabase();
    }

    private String tasks() throws Exception {
        // COALESCE keeps a row with a null PARAM as TYPE: instead of turning the whole
        // concatenation null.
        return String.join(";", column("SELECT TYPE_CODE || ':' || COALESCE(PARAM, '') AS T FROM INTF_TASK"
                + " ORDER BY TASK_ID"));
    }

    /**
     * Reads the column aliased T, so every query passed here must name its column T.
     */
    private static String[] column(String sql) throws Exception {
        RecordSet rs = Crm.rows(sql);
        String[] values = new String[rs.recordCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = rs.getRecord(i).getField("T").getString();
        }
        return values;
    }

    /** The body the backend received last at the path. */
    private Object received(String path) {
        // Null if the path was never posted; JSON.parse yields a JSONObject or a JSONArray to
        // match the body, so callers cast to suit.
        Object body = null;
        for (String[] request : backend.received) {
            if (request[0].equals(path)) {
                body = JSON.parse(request[1]);
            }
        }
        return body;
    }

    @Test
    public void custModifyWedgeRegistersMemberSyncUnlessTheInterfaceUserWithoutRemark() throws Exception {
        // Member 200's change registers a sync that carries its mobile. Running as the interface
        // user WCINTF, changes to 201 and a point change register nothing unless a remark is
        // given.
        Host.wedge("CustModifyWedge", "200", "1");
        assertEquals("CW_CUST_SYNC:13800000001", tasks());
        System.setProperty("host.user", "WCINTF");
        try {
            Host.wedge("CustModifyWedge", "201", "1");
            Host.wedge("PointChangeWedge", "1", "700");
            assertEquals("CW_CUST_SYNC:13800000001", tasks());
            Host.wedge("CustModifyWedge", "201", "1", "from the mini-program");
        } finally {
            System.clearProperty("host.user");
        }
        assertEquals("CW_CUST_SYNC:13800000001;CW_CUST_SYNC:13800000002", tasks());
    }

    @Test
    public void documentWedgesRegisterTheirTasks() throws Exception {
        // The three wedges give four tasks, with member syncs interleaved in this order.
        Host.wedge("DpbExecuteWedge", "10", "DPB001");
        Host.wedge("RlbExecuteWedge", "10", "R001");
        Host.wedge("PointChangeWedge", "1", "700");
        assertEquals("CW_CUST_SYNC:13800000001;CW_RLB:;CW_CUST_SYNC:13800000001;CW_POINT:", tasks());
    }

    @Test
    public void daTxUpdateRegistersDepositEgcAndPaidRetailBills() throws Exception {
        // Documents 500, 501 and 502 register deposit, EGC and retail-bill syncs, and each of the
        // first two is followed by a member sync; the EGC task records warehouse 600.
        Host.wedge("DaTxUpdate", "1", "500");
        Host.wedge("DaTxUpdate", "1", "501");
        Host.wedge("DaTxUpdate", "1", "502");
        assertEquals("CW_DA_SYNC:DEP;CW_CUST_SYNC:13800000001;CW_DA_SYNC:EGC;CW_CUST_SYNC:13800000001;CW_DA_SYNC:",
                tasks());
        assertEquals("600", Crm.value("SELECT WAREH_ID FROM INTF_TASK WHERE PARAM = 'EGC'"));
    }

    @Test
    public void prodClsWedgeTakesAnIdOrACode() throws Exception {
        Host.wedge("ProdClsWedge", "800");
        Host.wedge("ProdClsWedge", "PC01");
        assertEquals("CW_PRODUCT:;CW_PRODUCT:", tasks());
        try {
            // An unknown value matches neither an id nor a code, and the call throws with that
            // value in the message.
            Host.wedge("ProdClsWedge", "NOPE");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("NOPE"));
        }
    }

    @Test
    public void shopWedgesRegisterAddModifyRemove() throws Exception {
        // Each shop task's parameter is JSON holding the shop code and A, M or D; removing shop 11
        // sends S002.
        Host.wedge("ShopAddWedge", "10");
        Host.wedge("ShopModifyWedge", "10");
        Host.wedge("ShopRemoveWedge", "11");
        assertEquals("CW_SHOP:{\"shopCode\":\"S001\",\"oprType\":\"A\"};CW_SHOP:{\"shopCode\":\"S001\",\"oprType\":\"M\"};"
                + "CW_SHOP:{\"shopCode\":\"S002\",\"oprType\":\"D\"}", tasks());
    }

    @Test
    public void tasksPostEachTypeToTheBackend() throws Exception {
        Host.wedge("RlbExecuteWedge", "10", "R001");
        Host.wedge("PointChangeWedge", "1", "700");
        Host.wedge("DaTxUpdate", "1", "501");
        Host.wedge("DaTxUpdate", "1", "502");
        Host.wedge("ProdClsWedge", "800");
        Host.wedge("ShopModifyWedge", "10");
        // The six wedges give eight tasks, and each must finish done and saved; the bodies then
        // show that each type reached its own path.
        List<String> lines = Host.tasks();
        assertEquals(8, lines.size());
        for (String line : lines) {
            assertTrue(line, line.contains(" done saved "));
        }
        assertEquals("Li Lei", ((JSONObject) received("intf/cust/crosslinkSync")).getString("realName"));
        assertEquals("13800000001", ((JSONObject) received("intf/cust/crosslinkSync")).getString("mobile"));
        JSONObject bill = (JSONObject) received("intf/retailBill/save");
        assertEquals("P0101", bill.getJSONArray("detailList").getJSONObject(0).getString("prodCode"));
        assertEquals("DC", bill.getJSONArray("payList").getJSONObject(1).getString("payModeCode"));
        assertEquals("gift wrap", bill.getString("remarks"));
        assertEquals(50, ((JSONObject) received("intf/point/crosslinkSync")).getIntValue("ttlPnt"));
        JSONArray payments = (JSONArray) received("intf/cust/daTxSync");
        assertEquals(-30, payments.getJSONObject(1).getIntValue("depVal"));
        assertEquals(1, payments.getJSONObject(1).getIntValue("custOwnerId"));
        assertEquals("RED", ((JSONArray) received("intf/product/crosslinkSync")).getJSONObject(0).getString("colorCode"));
        assertEquals("Shop One", ((JSONObject) received("intf/shop/save")).getString("shopName"));
        // Every task row is now DN, and a second run finds nothing pending.
        assertEquals("DN", Crm.value("SELECT DISTINCT STATE FROM INTF_TASK"));
        assertTrue(Host.tasks().isEmpty());
    }

    @Test
    public void aTaskWhoseDocumentIsMissingEndsInError() throws Exception {
        Host.wedge("RlbExecuteWedge", "10", "R001");
        Host.wedge("ShopRemoveWedge", "11");
        // Deleting the documents after registration makes the retail-bill task fail with its id in
        // the message and state ER, while the shop task still succeeds, only without shopName.
        Host.sql("classpath:remove-documents.sql");
        List<String> lines = Host.tasks();
        assertTrue(lines.get(0), lines.get(0).contains("CW_RLB error 零售单不存在:10.R001"));
        // Index 2 holds the shop task because the retail-bill wedge registers two tasks ahead of
        // it.
        assertTrue(lines.get(2), lines.get(2).contains("CW_SHOP done"));
        assertFalse(((JSONObject) received("intf/shop/save")).containsKey("shopName"));
        assertEquals("ER", Crm.value("SELECT STATE FROM INTF_TASK WHERE TYPE_CODE = 'CW_RLB'"));
    }

    @Test
    public void getAllCustTaskRegistersEveryMemberWithItsMobile() throws Exception {
        // One member sync per customer, keyed by mobile.
        Host.task("GetAllCustTask");
        assertEquals("CW_CUST_SYNC:13800000001;CW_CUST_SYNC:13800000002", tasks());
    }

    @Test
    public void couponSyncTaskMarksPendingCouponsSentAndPostsThem() throws Exception {
        // Pending coupon rows are marked SD and posted together; a second run sends nothing
        // because none are left pending.
        Host.task("CouponSyncWeChatTask");
        assertEquals("SD", Crm.value("SELECT DISTINCT PROGRESS FROM MID_SEND_WC_COUPON"));
        JSONArray coupons = (JSONArray) received("intf/coupon/couponSync");
        assertEquals(Arrays.asList("Ten off", "Tea"), Arrays.asList(coupons.getJSONObject(0).getString("cpsTitle"),
                coupons.getJSONObject(1).getString("cpsTitle")));
        backend.received.clear();
        Host.task("CouponSyncWeChatTask");
        assertTrue(backend.received.isEmpty());
    }

    @Test
    public void wechatHttpFailsOnAnUnknownTypeAndOnARefusedPost() throws Exception {
        VariantHolder<String> msg = new VariantHolder<String>();
        try {
            // WechatHttp throws instead of returning a failed response, both for a type with no
            // configured path and when the backend refuses a null body.
            new WechatHttp().execute("CW_NOPE", new JSONObject(), msg);
            fail();
        } catch (Exception e) {
            assertEquals("请配置[CW_NOPE]接口路径", e.getMessage());
        }
        try {
            new WechatHttp().execute("CW_SHOP", null, msg);
            fail();
        } catch (Exception e) {
            assertEquals("code:1,msg:empty body", e.getMessage());
        }
    }
}
