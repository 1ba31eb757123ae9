/*
 * Indexes values by the words of a text key in a Patricia trie, so that values can be found by
 * word prefix. put normalizes the key with the local search normalizer, lower-cases it and splits
 * it on whitespace, adding the value to a sorted unique list for each word. remove walks the same
 * words and drops any word whose list becomes empty. find returns the lists of all words that
 * start with a given prefix.
 */
package ru.pelraro.data.cache;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.collections4.trie.PatriciaTrie;

import ru.pelraro.data.cmd.database.SearchLocalCommand;

public class PatriciaTrieIndex<V extends Comparable<V>> implements Index<String, V> {
    private static Pattern WHITESPACE_PATTERN = Pattern.compile("\\s+");

    private PatriciaTrie<SortedUniqueList<V>> trie;

    public PatriciaTrieIndex (){
        trie = new PatriciaTrie<SortedUniqueList<V>>();
    }

    /**
     * Each list is rebuilt from the source's list, so the copy holds separate list objects from
     * the original.
     */
    private PatriciaTrieIndex(PatriciaTrie<SortedUniqueList<V>> trie){
        this.trie = new PatriciaTrie<SortedUniqueList<V>>();
        for(Map.Entry<String, SortedUniqueList<V>> entry: trie.entrySet()){
            this.trie.put(entry.getKey(), new SortedUniqueList<V>(entry.getValue()));
        }
    }

    @Override
    public Index<String, V> copy() {
        return new PatriciaTrieIndex<V>(trie);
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
    public V put(String key, V value) {
        // An empty key stores nothing and returns null, while a non-empty key returns the value.
        // For a key that normalizes to "Hello World", the value is added to the lists for "hello"
        // and "world".
        if(!key.isEmpty()) {
            String normalizedKey = SearchLocalCommand.normalizeSearchQuery(key);

            String[] keys = WHITESPACE_PATTERN.split(normalizedKey.toLowerCase());
            for (String k : keys) {
                SortedUniqueList<V> list = get(k);
                if (list == null) {
                    list = new SortedUniqueList<V>();
                    trie.put(k, list);
                }
                list.add(value);
            }
            return value;
        } else {
            return null;
        }
    }

    @Override
    public void remove(String key, V value) {
        String normalizedKey = SearchLocalCommand.normalizeSearchQuery(key);

        // As in put, words are lower-cased here so that they match the stored entries.
        String[] keys = WHITESPACE_PATTERN.split(normalizedKey.toLowerCase());
        for (String k : keys) {
            SortedUniqueList<V> threads = get(k);
            if (threads != null) {
                threads.remove(value);
                // Emptied lists are taken out of the trie, so find and keySet do not report words
                // whose values have all been removed.
                if(threads.isEmpty()) {
                    trie.remove(k);
                }
            }
        }
    }

    @Override
    public Collection<SortedUniqueList<V>> find(String prefix) {
        // prefixMap gives a view of the trie's words that start with the prefix. The prefix is not
        // normalized or lower-cased here, so "Hel" finds nothing while "hel" finds "hello".
        return trie.prefixMap(prefix).values();
    }

    @Override
    public Set<String> keySet() {
        // PatriciaTrie returns live views from keySet and values, so they reflect later puts and
        // removes.
        return trie.keySet();
    }

    @Override
    public Collection<SortedUniqueList<V>> values() {
        return trie.values();
    }
}
