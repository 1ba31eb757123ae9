package ru.pelraro.util.analytics.storage;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TreeConstructor {

    /**
     * @param receivedDataRootDir app data folder
     * @param receivedCachesRootDirs each item is an external cache folder
     * @param maxDepth max processing depth. 1 means output contains only the root node, 2 adds data and caches nodes
     * @return tree of data and caches cut to maxDepth
     */
    public static Node buildTree(@NonNull final File receivedDataRootDir,
                                 final File[] receivedCachesRootDirs,
                                 int maxDepth) {
        // The depth of 10 bounds the recursion; folders at that depth report only their own
        // File.length, not their contents.
        Node dataTree = createNode(receivedDataRootDir, 10);

        List<Node> cachesTrees = new ArrayList<>();
        if (receivedCachesRootDirs != null) {
            for (int i = 0; i < receivedCachesRootDirs.length; ++i) {
                final File cachesRootDir = receivedCachesRootDirs[i];
                if (cachesRootDir == null) {
                    continue;
                }
                // Null entries are skipped because the array can hold nulls for storage volumes
                // that are not available.
                cachesTrees.add(createNode(cachesRootDir, 10));
            }
        }

        Node fullTree = mergeDataAndCaches(dataTree,
                cachesTrees.toArray(new Node[cachesTrees.size()]));
        // The tree is built deep so that sizes add up fully, and only then cut to maxDepth for
        // reporting.
        return trimTree(fullTree, maxDepth);
    }

    @VisibleForTesting
    public static Node createNode(File rootDir, int maxDepth) {
        return buildNode(rootDir, 1, maxDepth);
    }

    /**
     * Recursive method for traversing the file tree. If file is directory, its merged size is calculated.
     * Subdirectories become child nodes, while plain files of a directory are merged into one "files_only" child.
     *
     * Note : count of files_only element in the tree at the same level is no more than one
     *
     * @param file current processing folder
     * @param currentDepth current level of tree
     * @param maxDepth max depth for processing
     * @return Node that can return array of children of it
     */
    private static Node buildNode(File file, int currentDepth, int maxDepth) {
        if (file == null || currentDepth > maxDepth) {
            return null;
        }

        // At the depth limit the node is a leaf sized by File.length alone, so deeper content is
        // not counted.
        if (currentDepth == maxDepth) {
            return new Node(file.getName(), file.length());
        }

        long size = file.length();
        long filesSize = 0;
        List<Node> children = new ArrayList<>();

        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Plain files are pooled into one "files_only" child instead of one node per file,
                // so each level has at most one such node.
                if (f.isFile()) {
                    filesSize += f.length();
                } else {
                    // Never null here, because currentDepth + 1 is at most maxDepth whenever this
                    // branch runs.
                    Node node = buildNode(f, currentDepth + 1, maxDepth);
                    children.add(node);
                    size += node.getSize();
                }
            }
            if (filesSize > 0) {
                children.add(new Node("files_only", filesSize));
                size += filesSize;
            }
        }

        Node node = new Node(file.getName(), size, children.isEmpty() ? null : children.toArray(new Node[0]));
        return node;
    }

    /**
     * Cuts tree to maxDepth level.
     */
    private static Node trimTree(@NonNull Node root, int maxDepth) {
        if (maxDepth < 1) {
            return null;
        }

        if (maxDepth == 1) {
            return new Node(root.getName(), root.getSize());
        }

        return trimNode(root, 1, maxDepth);
    }

    private static Node trimNode(Node node, int currentDepth, int maxDepth) {
        if (node == null || currentDepth > maxDepth) {
            return null;
        }

        if (currentDepth == maxDepth) {
            return new Node(node.getName(), node.getSize());
        }

        Node[] originalChildren = node.getChildren();
        Node[] trimmedChildren = null;
        if (originalChildren != null && originalChildren.length > 0) {
            trimmedChildren = new Node[originalChildren.length];
            for (int i = 0; i < originalChildren.length; ++i) {
                trimmedChildren[i] = trimNode(originalChildren[i], currentDepth + 1, maxDepth);
            }
        }
        return new Node(node.getName(), node.getSize(), trimmedChildren);
    }

    /**
     * Merges data and caches trees into one root with "data" and "caches" children.
     */
    private static Node mergeDataAndCaches(@NonNull Node dataTree, Node[] cachesTrees) {
        List<Node> resultDataChildren = new ArrayList<>();
        List<Node> resultCachesChildren = new ArrayList<>();
        if (dataTree.getChildren() != null) {
            for (Node node : dataTree.getChildren()) {
                // The internal "cache" folder is moved from data to caches under the name
                // "internal_cache", so it is not counted twice.
                if (!node.getName().equalsIgnoreCase("cache")) {
                    resultDataChildren.add(node);
                } else {
                    resultCachesChildren.add(new Node("internal_cache", node.getSize(), node.getChildren()));
                }
            }
        }

        if (cachesTrees != null) {
            for (Node node : cachesTrees) {
                if (node.getChildren() != null) {
                    // Only the children of each external cache root are kept, so their contents
                    // sit next to internal_cache without an extra level.
                    resultCachesChildren.addAll(Arrays.asList(node.getChildren()));
                }
            }
        }

        long resultDataSize = 0;
        long resultCachesSize = 0;

        for (Node dataNode : resultDataChildren) {
            resultDataSize += dataNode.getSize();
        }

        for (Node cacheNode : resultCachesChildren) {
            resultCachesSize += cacheNode.getSize();
        }

        Node[] resultChildren = new Node[] {
                new Node("data", resultDataSize, resultDataChildren.toArray(new Node[0])),
                new Node("caches", resultCachesSize, resultCachesChildren.toArray(new Node[0]))
        };

        // The root size is rebuilt from the merged children, so the data folder's own File.length
        // is not included.
        return new Node("root", resultDataSize + resultCachesSize, resultChildren);
    }
}
