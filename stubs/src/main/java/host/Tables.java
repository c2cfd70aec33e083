// Part of the host stand-in: the row writes that the CRM service stand-ins share.
package host;

import com.jalratro.econnect.client.Consumer;
import com.jalratro.econnect.dataformat.Record;
import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.dataformat.RecordSetHelper;
import com.jalratro.econnect.plant.TxUnit;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class Tables {
    /** Column -> value of a record's fields; "COLUMN=FIELD" reads a field of another name. */
    public static Map<String, Object> values(Record record, String... columns) {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (String column : columns) {
            String[] names = column.split("=");
            values.put(names[0], record.getField(names[names.length - 1]).getValue());
        }
        return values;
    }

    public static void insert(String table, Map<String, Object> values) throws SQLException {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            marks.append(i == 0 ? "?" : ", ?");
        }
        execute("INSERT INTO " + table + " (" + String.join(", ", values.keySet()) + ") VALUES (" + marks + ")",
                new ArrayList<Object>(values.values()));
    }

    /** Updates the columns of values in the rows whose key columns equal keys. */
    public static int update(String table, Map<String, Object> values, String[] keyColumns, Object... keys)
            throws SQLException {
        List<Object> args = new ArrayList<Object>(values.values());
        List<String> sets = new ArrayList<String>();
        for (String column : values.keySet()) {
            sets.add(column + " = ?");
        }
        StringBuilder sql = new StringBuilder("UPDATE " + table + " SET " + String.join(", ", sets));
        for (int i = 0; i < keyColumns.length; i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(keyColumns[i]).append(" = ?");
            args.add(keys[i]);
        }
        return execute(sql.toString(), args);
    }

    public static int execute(String sql, List<Object> args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args.toArray())) {
            return ps.executeUpdate();
        }
    }

    /** The rows of a query with ? parameters, as a RecordSet (its fields even when there are no rows). */
    public static RecordSet query(String sql, Object... args) throws SQLException {
        RecordSet set = new RecordSet();
        try (PreparedStatement ps = prepare(sql, args)) {
            RecordSetHelper.loadFromResultSet(ps.executeQuery(), set);
        }
        return set;
    }

    /** query as a call of the desktop's session: what the client-side helpers read. */
    public static RecordSet load(final String sql, final Object... args) throws Exception {
        return TxUnit.call(Consumer.getDefaultConsumer().getSession(), new Callable<RecordSet>() {
            public RecordSet call() throws Exception {
                return query(sql, args);
            }
        });
    }

    private static PreparedStatement prepare(String sql, Object[] args) throws SQLException {
        PreparedStatement ps = TxUnit.getConnection().prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i] instanceof Date ? new Timestamp(((Date) args[i]).getTime()) : args[i]);
        }
        return ps;
    }

    public static BigDecimal nextId() throws SQLException {
        try (ResultSet rs = TxUnit.getConnection().createStatement().executeQuery("SELECT NEXT VALUE FOR CRM_SEQ")) {
            rs.next();
            return rs.getBigDecimal(1);
        }
    }
}
