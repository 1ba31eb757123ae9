/*
 * Indexes values by the words of a text. put splits a normalized, lowercased string on whitespace
 * and adds the value to a sorted, duplicate-free list stored under each word in a ternary search
 * trie. remove undoes this word by word, and find returns the lists of all stored words that start
 * with a prefix.
 */
package ru.pelraro.data.cache;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Set;

import ru.pelraro.data.cmd.database.SearchLocalCommand;

public class TernarySearchTrieIndex<V extends Comparable<V>> implements Index<String, V>{

	private TernarySearchTrie<SortedUniqueList<V>> trie;

	public TernarySearchTrieIndex(){
		trie = new TernarySearchTrie<>();
	}

	/**
	 * Builds a fresh trie with a new list per word, so changing the copy's lists leaves the
	 * source's alone, though both hold the same value references.
	 */
	private TernarySearchTrieIndex(TernarySearchTrie<SortedUniqueList<V>> trie) {
		this.trie = new TernarySearchTrie<>();
		Set<String> keys = trie.keySet();
		for (String word : keys) {
			this.trie.put(word, new SortedUniqueList<>(trie.get(word)));
		}
	}

	@Override
	public Index<String, V> copy() {
		return new TernarySearchTrieIndex<>(trie);
	}

	@Nullable
	@Override
	public SortedUniqueList<V> get(String key) {
		return trie.get(key);
	}

	@Override
	public void clear() {
		trie.clear();
	}

	@Override
	public V put(String subKey, V value) {
		if (!subKey.isEmpty()) {
			String query = SearchLocalCommand.normalizeSearchQuery(subKey);
			// If normalization leaves "Red Box" unchanged, the value is filed under both "red" and
			// "box".
			for (String word : query.toLowerCase().split("\\s+")) {
				SortedUniqueList<V> list = get(word);
				if (list == null) {
					list = new SortedUniqueList<>();
					trie.put(word, list);
				}
				list.add(value);
			}
			return value;
		}
		// An empty subKey indexes nothing and returns null.
		return null;
	}

	@Override
	public void remove(String subKey, V value) {
		String query = SearchLocalCommand.normalizeSearchQuery(subKey);
		// Words are lowercased here as they are in put, so a key with capitals finds its list.
		for (String word : query.toLowerCase().split("\\s+")) {
			SortedUniqueList<V> list = get(word);
			if (list != null) {
				list.remove(value);
				// Dropping the word once its list empties keeps find and keySet from returning
				// empty lists.
				if (list.isEmpty()) {
					trie.remove(word);
				}
			}
		}
	}

	@Override
	public Collection<SortedUniqueList<V>> find(String subKey) {
		return trie.getMatching(subKey);
	}

	@Override
	public Set<String> keySet() {
		return trie.keySet();
	}

	@Override
	public Collection<SortedUniqueList<V>> values() {
		// Do not use in TernarySearchTrie based implementation
		throw new UnsupportedOperationException();
	}
}
