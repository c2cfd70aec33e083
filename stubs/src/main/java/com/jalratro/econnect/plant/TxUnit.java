// Stand-in for econnect's TxUnit: the JDBC connection of the current outer call, one transaction per call.
package com.jalratro.econnect.plant;

import com.jalratro.econnect.session.Session;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.Callable;

public class TxUnit {
    /** The CRM's database; the host sets it (system property db.url, default jdbc:h2:./target/crm). */
    public static String url = System.getProperty("db.url", "jdbc:h2:./target/crm");

    private static final ThreadLocal<TxUnit> current = new ThreadLocal<TxUnit>();

    private Connection connection;
    private Session session;
    private boolean rollback;

    public static Connection getConnection() {
        return unit().connection;
    }

    public static void setRollback() {
        unit().rollback = true;
    }

    static Session getSession() {
        return unit().session;
    }

    private static TxUnit unit() {
        TxUnit unit = current.get();
        if (unit == null) {
            throw new IllegalStateException("not inside a call");
        }
        return unit;
    }

    /** Runs work as an outer call of the session: commits, or rolls back on an error or setRollback. Nested calls join it. */
    public static <T> T call(Session session, Callable<T> work) throws Exception {
        if (current.get() != null) {
            return work.call();
        }
        TxUnit unit = new TxUnit();
        unit.session = session;
        unit.connection = DriverManager.getConnection(url, "sa", "");
        unit.connection.setAutoCommit(false);
        current.set(unit);
        try {
            T result = work.call();
            if (unit.rollback) {
                unit.connection.rollback();
            } else {
                unit.connection.commit();
            }
            return result;
        } catch (Exception e) {
            unit.connection.rollback();
            throw e;
        } finally {
            current.remove();
            unit.connection.close();
        }
    }
}
