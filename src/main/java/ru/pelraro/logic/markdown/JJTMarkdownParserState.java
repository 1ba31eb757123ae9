package ru.pelraro.logic.markdown;

import java.util.ArrayList;
import java.util.List;

/**
 * Node stack used while building the tree. A scope is a stack position saved in marks; the nodes
 * above it are the children of the node that opened it.
 */
public class JJTMarkdownParserState {

    private List<Node> nodes;
    private List<Integer> marks;
    private int nodeCount;
    private boolean lastConditionMet;
    private int scopeStart;

    public JJTMarkdownParserState() {
        nodes = new ArrayList<Node>();
        marks = new ArrayList<Integer>();
        nodeCount = 0;
        scopeStart = 0;
    }

    /* Reinitializes the node stack. */
    public void reset() {
        nodes.clear();
        marks.clear();
        nodeCount = 0;
        scopeStart = 0;
    }

    /* Returns the root node of the AST. */
    public Node getRootNode() {
        // The root is the first node pushed, so this is valid only once parsing has finished and
        // the stack is not empty.
        return nodes.get(0);
    }

    /* Pushes a node onto the stack. */
    public void pushNode(Node n) {
        nodes.add(n);
        ++nodeCount;
    }

    /* Pops a node from the stack. */
    public Node popNode() {
        // When popping takes the stack below the current scope's start, the enclosing scope's
        // start is restored. For example, with scopeStart 3 and nodeCount 3, a pop makes the count
        // 2 and restores the saved mark.
        if (--nodeCount < scopeStart) {
            scopeStart = marks.remove(marks.size() - 1);
        }
        return nodes.remove(nodes.size() - 1);
    }

    /* Returns the number of children on the stack in the current node scope. */
    public int getNodeArity() {
        // Example: with 5 nodes on the stack and the scope opened at 2, the arity is 3.
        return (nodeCount - scopeStart);
    }

    public void openScope(Node scopekey) {
        // Saves the enclosing scope's start so closing this scope can restore it; each open must
        // be matched by exactly one close.
        marks.add(scopeStart);
        scopeStart = nodeCount;
        scopekey.open();
    }

    /* Discards all nodes of the current scope and restores the enclosing one. */
    public void closeScope(Node scopekey) {
        while (nodeCount > scopeStart) {
            popNode();
        }
        // The scope's nodes are dropped rather than attached to the scope node.
        scopeStart = marks.remove(marks.size() - 1);
    }

    /**
     * Closes a conditional scope. If the condition is true, the scope's nodes become children of
     * scopekey, which is then pushed. If false, the nodes stay on the stack and only the mark is
     * removed.
     */
    public void closeConditionalScope(Node scopekey, boolean isConditionTrue) {
        if (isConditionTrue) {
            int arity = getNodeArity();
            // The mark is removed before popping, so popNode cannot take the same mark a second
            // time.
            scopeStart = marks.remove(marks.size() - 1);
            while (arity-- > 0) {
                Node n = popNode();
                n.setParent(scopekey);
                // The last node popped is the first child: arity counts down, so the original
                // left-to-right order is kept.
                scopekey.addChild(n, arity);
            }
            scopekey.close();
            pushNode(scopekey);
            lastConditionMet = true;
        } else {
            // In this branch the scope's nodes are not popped and remain in the enclosing scope.
            scopeStart = marks.remove(marks.size() - 1);
            lastConditionMet = false;
        }
    }
}
