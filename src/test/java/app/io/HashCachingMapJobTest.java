/*
 * Mirrors every change to a HashCachingMap in a HashMap and checks that both give the same
 * hashCode. This holds because java.util.Map defines a map's hash as the sum of its entries'
 * hashes, whatever the class.
 */
package app.io;

import static org.junit.Assert.assertEquals;

import androidx.collection.SimpleArrayMap;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class HashCachingMapJobTest {

    // Job: the cached hash follows put, removeAt, setValueAt, putAll and clear.
    @Test
    public void cachedHashFollowsEveryChange() {
        HashCachingMap<String, Integer> map = new HashCachingMap<>();
        Map<String, Integer> expected = new HashMap<>();
        map.put("a", 1);
        expected.put("a", 1);
        assertHash(expected, map);

        map.put("b", 2);
        expected.put("b", 2);
        assertHash(expected, map);

        // setValueAt changes a value in place without calling put, so the cached hash has to
        // follow that path too.
        map.setValueAt(map.indexOfKey("a"), 7);
        expected.put("a", 7);
        assertHash(expected, map);

        map.removeAt(map.indexOfKey("b"));
        expected.remove("b");
        assertHash(expected, map);

        SimpleArrayMap<String, Integer> more = new SimpleArrayMap<>();
        more.put("c", 3);
        more.put("d", 4);
        map.putAll(more);
        expected.put("c", 3);
        expected.put("d", 4);
        assertHash(expected, map);

        map.clear();
        // An empty map hashes to 0 under the Map contract, and the put that follows checks that
        // the cache restarts from there.
        assertEquals(0, map.hashCode());
        map.put("e", 5);
        assertEquals(new HashMap<>(Map.of("e", 5)).hashCode(), map.hashCode());
    }

    private static void assertHash(Map<String, Integer> expected, HashCachingMap<String, Integer> map) {
        // The first call may compute and store the hash.
        assertEquals(expected.hashCode(), map.hashCode());
        assertEquals(expected.hashCode(), map.hashCode()); // the cached value
    }
}
