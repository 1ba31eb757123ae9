/*
 * Flattens a size tree into two ordered maps keyed by paths of node names joined with ">". Each
 * value is the evaluator's label for that node's size. Nodes at depth 1 and 2 always go to the
 * first map. Deeper nodes go there only when their path is in the given list, and otherwise to the
 * second.
 */
package ru.pelraro.util.analytics.storage;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.LogEvaluator;

public class TreeRepresentator {

    private static void fillPaths(@NonNull Pair<Map<String, String>, Map<String, String>> paths,
                                  @NonNull String baseUrl,
                                  @NonNull LogEvaluator<Long> evaluator,
                                  Node node,
                                  List<String> mainMediaTrees,
                                  int currentDepth) {
        if (node == null || paths.first == null || paths.second == null) {
            return;
        }
        String currentPath = baseUrl.isEmpty()
                ? node.getName()
                : baseUrl + ">" + node.getName();
        // Depth 3 is the level just below data and caches, for example root>data>x.
        if (currentDepth >= 3 && !mainMediaTrees.contains(currentPath)) {
            // A later node with the same path, such as files_only from two cache folders, replaces
            // the earlier value.
            paths.second.put(currentPath, evaluator.evaluate(node.getSize()));
        } else {
            paths.first.put(currentPath, evaluator.evaluate(node.getSize()));
        }

        if (node.getChildren() != null) {
            for (Node child : node.getChildren()) {
                fillPaths(paths, currentPath, evaluator, child, mainMediaTrees, currentDepth + 1);
            }
        }
    }

    /**
     * Example : root>data>attaches will produce
     * "root>data>attaches" : "size"
     *
     * @return first element in pair is main storage parts (caches and data subtrees)
     *         second element is smaller parts
     */
    public static Pair<Map<String, String>, Map<String, String>> represent(Node rootNode,
                                                                           List<String> mainMediaTrees,
                                                                           @NonNull LogEvaluator<Long> evaluator) {
        Pair<Map<String, String>, Map<String, String>> paths = new Pair<>(new LinkedHashMap<String, String>(),
                new LinkedHashMap<String, String>());
        // The root starts at depth 1 with an empty base, so its own name becomes the first path
        // segment.
        fillPaths(paths, "", evaluator, rootNode, mainMediaTrees, 1);
        return paths;
    }
}
