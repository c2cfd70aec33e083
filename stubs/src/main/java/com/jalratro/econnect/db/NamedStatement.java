// Stand-in for econnect's NamedStatement: binds :NAME parameters (not inside quotes); a leading {TOP =n} limits the rows.
package com.jalratro.econnect.db;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NamedStatement {
    private static final Pattern TOP = Pattern.compile("\\s*\\{TOP\\s*=\\s*(\\d+)\\}");

    private final Connection connection;
    private final Map<String, List<Integer>> params = new HashMap<String, List<Integer>>();
    private PreparedStatement statement;

    public NamedStatement(Connection connection) {
        this.connection = connection;
    }

    public void prepare(String sql) throws SQLException {
        close();
        params.clear();
        int maxRows = 0;
        Matcher top = TOP.matcher(sql);
        if (top.lookingAt()) {
            maxRows = Integer.parseInt(top.group(1));
            sql = sql.substring(top.end());
        }
        StringBuilder jdbc = new StringBuilder();
        boolean quoted = false;
        int count = 0;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            }
            if (!quoted && c == ':' && i + 1 < sql.length() && Character.isJavaIdentifierStart(sql.charAt(i + 1))) {
                int end = i + 1;
                while (end < sql.length() && Character.isJavaIdentifierPart(sql.charAt(end))) {
                    end++;
                }
                String name = sql.substring(i + 1, end);
                if (!params.containsKey(name)) {
                    params.put(name, new ArrayList<Integer>());
                }
                params.get(name).add(++count);
                jdbc.append('?');
                i = end - 1;
            } else {
                jdbc.append(c);
            }
        }
        statement = connection.prepareStatement(jdbc.toString());
        statement.setMaxRows(maxRows);
    }

    private List<Integer> indexes(String name) throws SQLException {
        List<Integer> indexes = params.get(name);
        if (indexes == null) {
            throw new SQLException("no parameter :" + name);
        }
        return indexes;
    }

    public void setString(String name, String value) throws SQLException {
        for (int i : indexes(name)) {
            statement.setString(i, value);
        }
    }

    public void setBigDecimal(String name, BigDecimal value) throws SQLException {
        for (int i : indexes(name)) {
            statement.setBigDecimal(i, value);
        }
    }

    public void setTimestamp(String name, Timestamp value) throws SQLException {
        for (int i : indexes(name)) {
            statement.setTimestamp(i, value);
        }
    }

    public ResultSet executeQuery() throws SQLException {
        return statement.executeQuery();
    }

    public int executeUpdate() throws SQLException {
        return statement.executeUpdate();
    }

    public void close() throws SQLException {
        if (statement != null) {
            statement.close();
            statement = null;
        }
    }
}
