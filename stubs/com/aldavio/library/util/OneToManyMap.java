package com.aldavio.library.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Replacement for the maker's library: a map from each key to a set of values. */
public class OneToManyMap<K, V> {

    private final Map<K, Set<V>> map = new LinkedHashMap<K, Set<V>>();

    /** Adds the value to the key's set. */
    public void put(K key, V value) {
        Set<V> values = map.get(key);
        if (values == null) {
            values = new LinkedHashSet<V>();
            map.put(key, values);
        }
        values.add(value);
    }

    /** The values of the key; an empty set for an unknown key. */
    public Set<V> get(K key) {
        Set<V> values = map.get(key);
        return (values == null) ? Collections.<V>emptySet() : values;
    }

    public Set<K> keySet() {
        return map.keySet();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
