package ru.pelraro.logic.markdown;

/**
 * A node of the tree the markdown parser builds (JJTree form): opened when its production starts,
 * closed once its children are attached.
 */
public interface Node {

    /**
     * Called when the node's scope is opened, before any child is parsed.
     */
    void open();

    /**
     * Called after all of the node's children have been attached.
     */
    void close();

    void setParent(Node parent);

    /**
     * Attaches the child at index i, growing the children as needed.
     */
    void addChild(Node child, int i);
}
