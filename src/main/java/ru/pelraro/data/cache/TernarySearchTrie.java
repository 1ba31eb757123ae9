/*
 * Maps string keys to values in a ternary search trie, where each node holds one character, with
 * left and right links to smaller and larger characters at the same depth and a middle link to the
 * next character. put, get and remove walk the tree one character at a time. put, remove and clear
 * keep a separate key set and size counter in step. getMatching finds the node for a prefix and
 * gathers every value stored beneath it.
 */
package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public class TernarySearchTrie<V extends Copyable<V>> implements Trie<V> {

	private Node<V> root = null;
	private int size;
	private final Set<String> keys = new HashSet<>();

	/**
	 * Visits left, node, middle, then right, so values come out in ascending key order.
	 */
	private void collectValues(Node<V> x, StringBuilder sb, Queue<V> res) {
		if (x == null) {
			return;
		}
		collectValues(x.left, sb, res);
		if (x.value != null) {
			res.offer(x.value);
		}
		Node<V> middle = x.middle;
		sb.append(x.symbol);
		collectValues(middle, sb, res);
		sb.deleteCharAt(sb.length() - 1);

		collectValues(x.right, sb, res);
	}

	/**
	 * Returns the node for the prefix's last character; once a node is non-null charAt(0) is read,
	 * so an empty prefix throws on a non-empty tree.
	 */
	private Node<V> findNode(Node<V> x, String prefix, int d) {
		if (x == null) {
			return null;
		}
		char ch = prefix.charAt(d);
		if (ch < x.symbol) {
			return findNode(x.left, prefix, d);
		} else if (ch > x.symbol) {
			return findNode(x.right, prefix, d);
		} else {
			if (d < prefix.length() - 1) {
				return findNode(x.middle, prefix, d + 1);
			} else {
				return x;
			}
		}
	}

	/**
	 * Creates nodes along the path as needed, and an empty word throws because charAt(0) is read
	 * first.
	 */
	private Node<V> putNode(Node<V> x, String word, V value, int d) {
		char ch = word.charAt(d);
		if (x == null) {
			x = new Node<>();
			x.symbol = ch;
		}
		if (ch < x.symbol) {
			x.left = putNode(x.left, word, value, d);
		} else if (ch > x.symbol) {
			x.right = putNode(x.right, word, value, d);
		} else {
			if (d < word.length() - 1) {
				x.middle = putNode(x.middle, word, value, d + 1);
			} else {
				x.value = value;
			}
		}
		return x;
	}

	private Node<V> deleteNode(Node<V> x, String key, int d) {
		if (x == null) {
			return null;
		}
		char ch = key.charAt(d);
		if (ch < x.symbol) {
			x.left = deleteNode(x.left, key, d);
		} else if (ch > x.symbol) {
			x.right = deleteNode(x.right, key, d);
		} else {
			if (d < key.length() - 1) {
				x.middle = deleteNode(x.middle, key, d + 1);
			} else if (x.value != null) {
				x.value = null;
				size--;
			}
		}

		// Nodes left with no value and no children are pruned, so removing "abc" from a trie that
		// also holds "ab" drops only the "c" node.
		if (x.value == null && x.left == null && x.right == null && x.middle == null) {
			return null;
		}
		return x;
	}

	public void clear() {
		root = null;
		size = 0;
		keys.clear();
	}

	public boolean containsKey(String key) {
		return get(key) != null;
	}

	public V get(String key) {
		Node<V> node = findNode(root, key, 0);
		return node != null ? node.value : null;
	}

	/**
	 * Returns the live set, so later puts and removes show through it.
	 */
	public Set<String> keySet() {
		return keys;
	}

	public void put(String key, V value) {
		// size and keys change only when get finds no value, so replacing an existing value keeps
		// the count.
		if (!containsKey(key)) {
			size++;
			keys.add(key);
		}
		root = putNode(root, key, value, 0);
	}

	public void remove(String key) {
		root = deleteNode(root, key, 0);
		keys.remove(key);
	}

	/**
	 * With keys "ab", "abc" and "ac", prefix "ab" yields the value of "ab" and then "abc" from its
	 * middle subtree, while "ac" sits on a sibling branch and is skipped.
	 */
	public Collection<V> getMatching(String prefix) {
		Queue<V> res = new LinkedList<>();
		Node<V> x = findNode(root, prefix, 0);
		if (x == null) {
			return res;
		}
		if (x.value != null) {
			res.offer(x.value);
		}
		collectValues(x.middle, new StringBuilder(prefix), res);
		return res;
	}

	private class Node<T extends Copyable<T>> {
		Node<T> left;
		Node<T> middle;
		Node<T> right;
		char symbol;
		T value;
	}
}
