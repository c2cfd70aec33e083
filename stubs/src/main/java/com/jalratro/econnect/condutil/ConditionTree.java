// Stand-in for econnect's ConditionTree: a filter of leaf and joint nodes.
package com.jalratro.econnect.condutil;

public class ConditionTree {
    private ConditionNode root;

    public void setRoot(ConditionNode root) {
        this.root = root;
    }

    public ConditionNode getRoot() {
        return root;
    }

    public void addChildLast(ConditionNode parent, ConditionNode child) {
        ((ConditionJointNode) parent).children.add(child);
    }
}
