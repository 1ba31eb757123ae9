/*
 * One entry of a size tree: a name, a size and child nodes, null when there are none.
 */
package ru.pelraro.util.analytics.storage;

import java.util.Arrays;

public final class Node {

    private String name;
    private long size;
    private Node[] children;

    public Node(String name, long size) {
        this(name, size, null);
    }

    public Node(String name, long size, Node[] children) {
        this.name = name;
        this.size = size;
        // Child arrays are copied here and in getChildren, so edits to a passed or returned array
        // never reach the node.
        this.children = children != null ? Arrays.copyOf(children, children.length) : null;
    }

    public Node[] getChildren() {
        return children != null ? Arrays.copyOf(children, children.length) : null;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
