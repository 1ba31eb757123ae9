package ru.pelraro.data.migration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DirectedAcyclicGraph<N, E> {

    public static class PathNotFoundException extends RuntimeException {
        public PathNotFoundException(String detailMessage) {
            super(detailMessage);
        }
    }

    public static class CycleFoundException extends RuntimeException {
        public CycleFoundException(String detailMessage) {
            super(detailMessage);
        }
    }

    private class Edge {
        private final E payload;
        private final Node endNode;

        private Edge(E payload, Node endNode) {
            this.payload = payload;
            this.endNode = endNode;
        }

        @Override
        public String toString() {
            return payload + " to " + endNode;
        }
    }

    /**
     * Paths compare by edge count only, so sorting puts the shortest first; equality and hash use
     * the payload list and ignore the nodes.
     */
    private class Path implements Comparable<Path> {
        private final LinkedList<E> payloads;
        private final LinkedHashSet<Node> visitedNodes;
        private Node currentNode;

        public Path(Path copy) {
            payloads = new LinkedList<>(copy.payloads);
            visitedNodes = new LinkedHashSet<>(copy.visitedNodes);
            currentNode = copy.currentNode;
        }

        public Path(Node root) {
            payloads = new LinkedList<>();
            visitedNodes = new LinkedHashSet<>(Arrays.asList(root));
            currentNode = root;
        }

        private void checkNoCycle(Node node) {
            // Following an edge back to a node already on this path means a cycle; the message
            // lists the nodes from the repeated one to the end.
            if (visitedNodes.contains(node)) {
                ArrayList<Node> visitedNodesTemp = new ArrayList<>(visitedNodes);
                List<Node> cycle = visitedNodesTemp.subList(visitedNodesTemp.indexOf(node), visitedNodesTemp.size());
                throw new CycleFoundException("There is a cycle between nodes " + cycle);
            }
        }

        private void extend(Edge edge) {
            checkNoCycle(edge.endNode);
            payloads.add(edge.payload);
            visitedNodes.add(edge.endNode);
            currentNode = edge.endNode;
        }

        @Override
        public int compareTo(@NotNull Path another) {
            return payloads.size() - another.payloads.size();
        }

        public List<E> getPayloads() {
            return Collections.unmodifiableList(payloads);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Path path = (Path) o;

            if (payloads != null ? !payloads.equals(path.payloads) : path.payloads != null) return false;

            return true;
        }

        public boolean endsAt(Node toNode) {
            return currentNode == toNode;
        }

        /***
         * Repeats current path for each outgoing edge. Returns list of newly created paths where each path has different
         * edge appended to it. If there is no outgoing edges there will be no paths created.
         *
         * For any number of existing outgoing paths this method will create exactly the same number of paths in result.
         *
         * @return list of newly created paths.
         */
        public List<Path> branchByEdges() {
            if (!currentNode.outgoingEdges.isEmpty()) {
                List<Path> branches = new ArrayList<>(currentNode.outgoingEdges.size());
                // The current path is reused for the first edge and copies are made for the rest,
                // so one outgoing edge costs no copy and this path is changed in place.
                branches.add(this);
                for (int i = 1; i < currentNode.outgoingEdges.size(); ++i) {
                    branches.add(new Path(this));
                }
                Iterator<Path> iterator = branches.iterator();
                // The iterator moves in step with the edges, so branch i gets edge i.
                for (Edge edge : currentNode.outgoingEdges) {
                    iterator.next().extend(edge);
                }
                return branches;
            } else {
                return Collections.emptyList();
            }
        }

        @Override
        public int hashCode() {
            return payloads != null ? payloads.hashCode() : 0;
        }
    }

    private class Node {
        private final N payload;
        private final List<Edge> outgoingEdges = new ArrayList<>();

        private Node(N payload) {
            this.payload = payload;
        }

        @Override
        public String toString() {
            return payload.toString();
        }
    }

    /***
     * Map from payload to node. It is used to check whether node for given payload is already exists or not.
     */
    private final Map<N, Node> nodes = new Hashtable<>();

    /***
     * Throws PathNotFoundException if there is no path.
     */
    private void checkPathFound(Node startNode, Node endNode, List<Path> finishedPaths) {
        if (finishedPaths.isEmpty()) {
            throw new PathNotFoundException(String.format("Cannot find path between %s and %s. Nodes are probably disconnected or connected in reverse order.", startNode, endNode));
        }
    }

    /***
     * Filters given paths to contain only paths ending at given node.
     */
    private List<Path> filterPathsTo(Node toNode, List<Path> paths) {
        List<Path> finishedPathsSinceLastIteration = new LinkedList<>();
        for (Path path : paths) {
            if (path.endsAt(toNode)) {
                // A copy is stored because the original may still be extended on a later
                // iteration.
                finishedPathsSinceLastIteration.add(new Path(path));
            }
        }
        return finishedPathsSinceLastIteration;
    }

    /***
     * Selects shortest path from all given finished paths.
     * If startNode is the same as endNode method just returns empty list.
     */
    private List<E> selectShortestPath(Node startNode, Node endNode, List<Path> finishedPaths) {
        // Start equal to end returns an empty path without searching results, so a same-version
        // request never throws.
        if (startNode != endNode) {
            checkPathFound(startNode, endNode, finishedPaths);
            // Sorting is stable, so among paths of equal length the first one found is chosen.
            Collections.sort(finishedPaths);
            Path shortestPath = finishedPaths.get(0);
            return shortestPath.getPayloads();
        } else {
            return Collections.emptyList();
        }
    }

    /***
     * Retrieves node for given payload, creates new if it does not exist.
     * Param should be not-null.
     *
     * @param payload existing or newly created node will contain this payload.
     */
    private Node getOrCreateNode(N payload) {
        Node node = nodes.get(payload);
        if (node == null) {
            node = new Node(payload);
            nodes.put(payload, node);
        }
        return node;
    }

    /***
     * Runs next iteration for each existing path.
     * Any given path will be extended via all possible outgoing edges.
     *
     * @return paths extended on one node.
     */
    private List<Path> expandPaths(List<Path> paths) {
        List<Path> newPaths = new ArrayList<>();
        for (Path path : paths) {
            newPaths.addAll(path.branchByEdges());
        }
        return newPaths;
    }

    /***
     * Adds edge optionally creating nodes for the ends of the edge.
     * No null params allowed.
     *
     * @param startNodePayload - payload for begin of the edge.
     * @param endNodePayload - payload for end of edge.
     * @param edgePayload - edge's content.
     */
    public void addEdge(N startNodePayload, N endNodePayload, E edgePayload) {
        Node startNode = getOrCreateNode(startNodePayload);
        // Edges are not deduplicated; adding the same edge twice gives two parallel paths.
        Node endNode = getOrCreateNode(endNodePayload);
        Edge edge = new Edge(edgePayload, endNode);
        startNode.outgoingEdges.add(edge);
    }

    /***
     * Looks for any edge from A to B. B is reachable from A if there is a path consisting of one or more edges.
     * Searches for shortest (i.e. containing minimal number of edges) path between given nodes.
     * No null params allowed.
     *
     * @param startNodePayload - payload for begin of the edge.
     * @param endNodePayload - payload for end of edge.
     * @return list of shortest path's edges' payloads.
     */
    public List<E> findPath(N startNodePayload, N endNodePayload) {
        // Looking up unknown payloads creates empty nodes as a side effect, and such a lookup then
        // fails with PathNotFoundException.
        Node startNode = getOrCreateNode(startNodePayload);
        Node endNode = getOrCreateNode(endNodePayload);

        // Breadth-first: each round extends every path by one edge, and the loop ends only when no
        // path has outgoing edges, so every path is enumerated, not just the first to arrive.
        List<Path> expandablePathes = Arrays.asList(new Path(startNode));

        List<Path> finishedPaths = new ArrayList<>();
        while (!expandablePathes.isEmpty()) {
            expandablePathes = expandPaths(expandablePathes);
            finishedPaths.addAll(filterPathsTo(endNode, expandablePathes));
        }
        return selectShortestPath(startNode, endNode, finishedPaths);
    }
}
