/*
 * Checks CommUtils' lookups against the sample data in one transaction, covering found values,
 * misses and the one lookup that throws.
 */
package com.jalratro.crm.crosslink.ip4ctask.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalratro.econnect.db.NamedStatement;
import com.jalratro.econnect.plant.TxUnit;

import host.Crm;
import host.Host;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import org.junit.Test;

/** CommUtils' lookups answer from the CRM tables. */
public class CommUtilsTest {
    @Test
    public void lookupsAnswerFromTheTables() throws Exception {
        Crm.freshDatabase();
        // The lookups take their connection from TxUnit.getConnection, so they run inside
        // TxUnit.call with the host session.
        TxUnit.call(Host.session(), new Callable<Object>() {
            public Object call() throws Exception {
                NamedStatement st = new NamedStatement(TxUnit.getConnection());
                assertEquals(new BigDecimal(100), CommUtils.getUserId(st, "ADMIN"));
                assertEquals(new BigDecimal(1), CommUtils.getUnitId(st, "HQ"));
                // A missing unit or shop gives null, and getShopId finds only shops, so the
                // warehouse code W001 also gives null.
                assertNull(CommUtils.getUnitId(st, "NOPE"));
                assertEquals("S001", CommUtils.getUnitCode(st, new BigDecimal(10)));
                assertEquals(new BigDecimal(10), CommUtils.getShopId(st, "S001"));
                assertNull(CommUtils.getShopId(st, "W001"));
                assertEquals(new BigDecimal(801), CommUtils.getProdId(st, "P0101"));
                assertEquals(new BigDecimal(800), CommUtils.getProdClsId(st, "PC01"));
                // getProdRecord returns the whole product row, read here for its class id of 800.
                assertEquals(new BigDecimal(800), CommUtils.getProdRecord(st, "P0101").getField("PROD_CLS_ID").getNumber());
                assertEquals(new BigDecimal(100), CommUtils.getEmplId(st, "ADMIN"));
                assertEquals(new BigDecimal(200), CommUtils.getPrsnlId(st, "C0000200"));
                // Customer 200 with owner 1 yields the number C0000200.
                assertEquals("C0000200", CommUtils.getCustNum(new BigDecimal(200), new BigDecimal(1)));
                assertEquals("H1", CommUtils.getUnitHierId());
                assertEquals(new BigDecimal(101), CommUtils.getIntfUserId());
                // F is a member of the GENDER code list and X is not.
                assertTrue(CommUtils.isExistsCode(new String[] { "GENDER" }, "F"));
                assertFalse(CommUtils.isExistsCode(new String[] { "GENDER" }, "X"));
                // Unlike the lookups that return null, an unknown user throws, with the name in
                // the message.
                try {
                    CommUtils.getUserId(st, "NOBODY");
                    fail();
                } catch (Exception e) {
                    assertEquals("用户：【NOBODY】不存在", e.getMessage());
                }
                return null;
            }
        });
    }
}
