// Stand-in for econnect's ConditionLeafNode: field operator value.
package com.jalratro.econnect.condutil;

import java.math.BigDecimal;
import java.util.List;

public class ConditionLeafNode extends ConditionNode {
    private final String field;
    private final String operator;
    private Object value;

    public ConditionLeafNode(String field, int type, String operator) {
        this.field = field;
        this.operator = operator;
    }

    public void setNumber(BigDecimal value) {
        this.value = value;
    }

    public void setString(String value) {
        this.value = value;
    }

    @Override
    public String toSql(List<Object> args) {
        args.add(value);
        return field + " " + operator + " ?";
    }
}
