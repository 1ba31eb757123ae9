package ru.pelraro.logic.markdown;

import java.util.ArrayList;
import java.util.List;

/**
 * The parser's node: id is the kind of node (MarkdownEntityFactory lists them) and value the text
 * it carries (plain text, a url, a variable name), null for container nodes.
 */
public class SimpleNode implements Node {

    protected final int id;
    protected Object value;
    protected Node parent;
    protected final List<Node> children = new ArrayList<>();

    public SimpleNode(int id) {
        this.id = id;
    }

    /**
     * No work at opening: a plain node has nothing to prepare.
     */
    @Override
    public void open() {
    }

    /**
     * No work at closing: a plain node keeps its children as attached.
     */
    @Override
    public void close() {
    }

    @Override
    public void setParent(Node parent) {
        this.parent = parent;
    }

    @Override
    public void addChild(Node child, int i) {
        while (children.size() <= i) {
            children.add(null);
        }
        children.set(i, child);
    }

    @Override
    public String toString() {
        return "SimpleNode{id=" + id + ", value=" + value + ", children=" + children.size() + '}';
    }
}
