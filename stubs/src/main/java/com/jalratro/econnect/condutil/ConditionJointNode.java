// Stand-in for econnect's ConditionJointNode: its children joined by AND or OR.
package com.jalratro.econnect.condutil;

import java.util.ArrayList;
import java.util.List;

public class ConditionJointNode extends ConditionNode {
    private final String joint;
    final List<ConditionNode> children = new ArrayList<ConditionNode>();

    public ConditionJointNode(String joint) {
        this.joint = joint;
    }

    @Override
    public String toSql(List<Object> args) {
        List<String> parts = new ArrayList<String>();
        for (ConditionNode child : children) {
            parts.add("(" + child.toSql(args) + ")");
        }
        return parts.isEmpty() ? "1 = 1" : String.join(" " + joint + " ", parts);
    }
}
