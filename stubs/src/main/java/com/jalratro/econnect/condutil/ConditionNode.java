// Stand-in for econnect's condition node: a part of a filter, as SQL.
package com.jalratro.econnect.condutil;

import java.util.List;

public abstract class ConditionNode {
    /** The SQL of the condition; its values go to args. */
    public abstract String toSql(List<Object> args);
}
