/*
 * Feeds customer and point calls into the CRM through Host.receive and checks both the returned
 * map and the rows written. Each test starts on a new in-memory database with the sample data. The
 * receive helper fails on any message left in msg and shows that message as the failure text. One
 * test calls the same interfaces through RMI stubs on a WCINTF session to check the PASSKEY topic,
 * and the last test covers Host.adjust.
 */
package com.jalratro.crm.crosslink.ip4ctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalratro.crm.crosslink.ip4ctask.cust.in.intf.CustReceive;
import com.jalratro.crm.crosslink.ip4ctask.point.in.homeintf.PointReceiveHome;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.rmi.RMIProxy;
import com.jalratro.econnect.session.Session;

import host.Crm;
import host.Host;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The calls the mini-program makes into the CRM, as ip4c hands them in. */
public class InboundCallTest {
    private final VariantHolder<String> msg = new VariantHolder<String>();

    @Before
    public void setUp() throws Exception {
        Crm.freshDatabase();
    }

    private Map<String, Object> receive(String kind, String json) throws Exception {
        Map<String, Object> result = Host.receive(kind, json, msg);
        assertNull(msg.value, msg.value);
        return result;
    }

    /**
     * Renders available and accumulated points as one string, for example 30.00/30.00.
     */
    private static String points(String custId) throws Exception {
        return Crm.value("SELECT PNT_AVL || '/' || PNT_ADD_UP FROM CUST WHERE CUST_ID = ?", new BigDecimal(custId));
    }

    @Test
    public void aNewMobileRegistersAMemberWithItsPoints() throws Exception {
        // An unknown mobile creates a member: isAdd is true, the grade, service unit and hierarchy
        // come out as G1, 10 and H1, an account link wxapp is added, and change_point 30 sets both
        // point figures to 30.00.
        Map<String, Object> result = receive("cust", "{\"mobile\":\"13900000009\",\"nickName\":\"Xiao Ming\","
                + "\"member_id\":\"m9\",\"change_point\":30}");
        assertEquals(true, result.get("isAdd"));
        Object custId = result.get("cust_id");
        assertEquals(Crm.value("SELECT PRSNL_NUM FROM SYS_PRSNL_OWNER WHERE PRSNL_ID = ?", custId), result.get("ext_num"));
        assertEquals("Xiao Ming|13900000009|G1|10|H1", Crm.value("SELECT B.FULL_NAME || '|' || B.MOBILE_NUM || '|' ||"
                + " A.CUST_GRD || '|' || A.SV_UNIT_ID || '|' || A.UNIT_HIER_ID FROM CUST A JOIN SYS_PRSNL B"
                + " ON A.CUST_ID = B.PRSNL_ID WHERE A.CUST_ID = ?", custId));
        assertEquals("wxapp", Crm.value("SELECT EA_ID FROM CUST_EA WHERE CUST_ID = ?", custId));
        assertEquals("30.00/30.00", points(custId.toString()));
    }

    @Test
    public void aKnownMobileIsMergedAndAnsweredWithItsAccount() throws Exception {
        // A mobile already held by customer 200 merges into that member, answers with its points
        // of 500.00 and balance of 100.00, and adds a second account link.
        Map<String, Object> result = receive("cust", "{\"mobile\":\"13800000001\",\"member_id\":\"m1\"}");
        assertEquals(false, result.get("isAdd"));
        assertEquals("T", result.get("intf_merge"));
        assertEquals(new BigDecimal("500.00"), result.get("pnt_avl"));
        assertEquals(new BigDecimal("100.00"), result.get("balance"));
        assertEquals("2", Crm.value("SELECT COUNT(*) FROM CUST_EA WHERE CUST_ID = 200"));
    }

    @Test
    public void aCustIdUpdatesTheMemberAndChangesItsPoints() throws Exception {
        // Updating by cust_id rewrites the name and city; +5 raises available from 500 to 505 and
        // accumulated from 800 to 805, while -15 lowers only available, from 505 to 490.
        receive("cust", "{\"cust_id\":200,\"real_name\":\"Li Lei Jr\",\"city\":\"Zhuhai\",\"member_id\":\"m1\","
                + "\"change_point\":5}");
        assertEquals("Li Lei Jr/Zhuhai", Crm.value("SELECT FULL_NAME || '/' || CITY FROM SYS_PRSNL WHERE PRSNL_ID = 200"));
        assertEquals("505.00/805.00", points("200"));
        receive("cust", "{\"cust_id\":200,\"member_id\":\"m1\",\"change_point\":-15}");
        assertEquals("490.00/805.00", points("200"));
    }

    @Test
    public void aNewMemberWithoutNickNameIsRegistered() throws Exception {
        Map<String, Object> result = receive("cust", "{\"mobile\":\"13900000010\",\"member_id\":\"m10\"}");
        assertEquals(true, result.get("isAdd"));
        // Three customers: the two in the sample data plus the new one.
        assertEquals("3", Crm.value("SELECT COUNT(*) FROM CUST"));
    }

    @Test
    public void theCallsRevokeOnlyThePasskeyTheyGranted() throws Exception {
        Map<String, Object> cust = new HashMap<String, Object>();
        cust.put("cust_id", new BigDecimal(200));
        cust.put("member_id", "m1");
        Map<String, Object> point = new HashMap<String, Object>();
        point.put("cust_id", new BigDecimal(201));
        point.put("tk_type", "1");
        point.put("score", BigDecimal.ONE);
        point.put("egc_val", BigDecimal.ONE);
        // Runs once with PASSKEY false and once with it true; after each call the topic must hold
        // its old value, so a call revokes only a passkey it granted itself.
        for (boolean had : new boolean[] { false, true }) {
            Session session = new Session("WCINTF");
            session.getContext().registerTopic("PASSKEY", had);
            RMIProxy proxy = new RMIProxy(session);
            ((CustReceive) proxy.newStub(CustReceive.class)).execute(cust, msg);
            assertEquals(had, session.getContext().getTopic("PASSKEY"));
            ((PointReceiveHome) proxy.newStub(PointReceiveHome.class)).execute(point, msg);
            assertEquals(had, session.getContext().getTopic("PASSKEY"));
            assertNull(msg.value, msg.value);
        }
    }

    @Test
    public void pointsForACouponMakeADepositBillWithAnEgc() throws Exception {
        // Type 1 with egc_val 5 opens card M201 and an EGC of 5.00 ending 2027-06-30 on the card's
        // deposit account, whose EGC balance becomes 5.00. Each score of 10 takes 10 from
        // available only (30, then 20) and leaves accumulated at 40.
        Map<String, Object> result = receive("point", "{\"cust_id\":201,\"tk_type\":\"1\",\"score\":10,\"egc_val\":5,"
                + "\"end_date\":\"2027-06-30\"}");
        assertEquals("M201", result.get("card_num"));
        String daId = Crm.value("SELECT DA_ID FROM CARD WHERE CARD_NUM = 'M201'");
        assertEquals(daId + "/5.00/2027-06-30", Crm.value("SELECT DA_ID || '/' || EGC_VAL || '/' || EXPD_DATE FROM EGC"
                + " WHERE EGC_SN = ?", result.get("egc_sn")));
        assertEquals("5.00", Crm.value("SELECT EGC_BAL FROM DA WHERE DA_ID = ?", new BigDecimal(daId)));
        assertEquals("30.00/40.00", points("201"));
        receive("point", "{\"cust_id\":201,\"tk_type\":\"1\",\"score\":10,\"egc_val\":5}");
        assertEquals("20.00/40.00", points("201"));
    }

    @Test
    public void pointsForAnActivationCodeWriteItAndNoPreviousCardIsReturned() throws Exception {
        // Customer 200 makes the coupon call first, so customer 201 has no card; its type 2 call
        // answers an empty card_num and no egc_sn while recording activation code A-77 as not
        // closed.
        receive("point", "{\"cust_id\":200,\"tk_type\":\"1\",\"score\":10,\"egc_val\":5,\"end_date\":\"\"}");
        Map<String, Object> result = receive("point", "{\"cust_id\":201,\"tk_type\":\"2\",\"score\":10,"
                + "\"tpp_num\":\"T01\",\"act_code\":\"A-77\"}");
        assertEquals("", result.get("card_num"));
        assertNull(result.get("egc_sn"));
        assertEquals("F", Crm.value("SELECT CLOSED FROM TPP_ACT_CODE WHERE TPP_NUM = 'T01' AND ACT_CODE = 'A-77'"));
        assertEquals("30.00/40.00", points("201"));
    }

    @Test
    public void adjustAddsAndExecutesAPointAdjustmentBill() throws Exception {
        // pntPs 7 and pntEnc 2 move available by their difference, from 500 to 505, and
        // accumulated by pntPs, from 800 to 807, through a PAB bill left in progress EX.
        assertTrue(Host.adjust("{\"custId\":200,\"ownerId\":1,\"pntPs\":7,\"pntEnc\":2,\"remarks\":\"gift\"}", msg));
        assertEquals("505.00/807.00", points("200"));
        assertEquals("EX", Crm.value("SELECT PROGRESS FROM PAB"));
        assertEquals("PAB/7.00/2.00", Crm.value("SELECT DOC_TYPE || '/' || PNT_PS || '/' || PNT_ENC FROM PA_TX"
                + " WHERE DOC_TYPE = 'PAB'"));
    }
}
