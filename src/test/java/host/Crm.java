/*
 * Shared test fixtures: one backend per JVM on a free port, a new in-memory database for each
 * freshDatabase call, and helpers that query it in a host-session transaction.
 */
package host;

import com.crosslink.ip4c.common.Configure;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.plant.TxUnit;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

/** The tests' CRM: a fresh in-memory database with the sample data, and one WeChat backend on a free port. */
public class Crm {
    private static WechatBackend backend;
    private static int databases;

    public static synchronized WechatBackend backend() throws Exception {
        if (backend == null) {
            int port;
            // Port 0 lets the system pick a free port; the socket closes at once so the backend
            // can bind it, and the URL is stored before the backend is built.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Configure.Ip4cTopic.put("WECHAT_API_URL", "http://127.0.0.1:" + port + "/wxapp/");
            backend = new WechatBackend((String) Configure.Ip4cTopic.get("WECHAT_API_URL"));
        }
        backend.received.clear();
        return backend;
    }

    public static synchronized void freshDatabase() throws Exception {
        // The counter gives each call a new database name, and DB_CLOSE_DELAY=-1 keeps that
        // database alive after its last connection closes.
        TxUnit.url = "jdbc:h2:mem:crm" + (++databases) + ";DB_CLOSE_DELAY=-1";
        Host.start();
        Host.sql("stubs/sample.sql");
    }

    /** The rows of a query on the database. */
    public static RecordSet rows(final String sql, final Object... args) throws Exception {
        return TxUnit.call(Host.session(), new Callable<RecordSet>() {
            public RecordSet call() throws Exception {
                return Tables.query(sql, args);
            }
        });
    }

    public static String value(String sql, Object... args) throws Exception {
        RecordSet rs = rows(sql, args);
        // First column of the first row as a string, or null when there are no rows.
        return rs.recordCount() == 0 ? null : rs.getRecord(0).getField(rs.getFieldNames()[0]).getString();
    }
}
