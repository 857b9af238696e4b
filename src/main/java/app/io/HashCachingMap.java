/*
 * Caches an ArrayMap's hash code after it is first computed and clears that cache in each
 * overridden mutator, so repeated hashCode calls on an unchanged map do not rehash every entry.
 */
package app.io;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class HashCachingMap<K, V> extends ArrayMap<K, V> {

  private int cachedHash;


  @Override
  public int hashCode() {
    // Zero means "not cached", so a map whose real hash is 0, such as an empty map, is recomputed
    // on every call.
    if (cachedHash == 0) {
      cachedHash = super.hashCode();
    }
    return cachedHash;
  }



  @Override
  public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
    cachedHash = 0;
    super.putAll(map);
  }

  @Override
  public V removeAt(int index) {
    cachedHash = 0;
    return super.removeAt(index);
  }


  @Override
  public V setValueAt(int index, V value) {
    cachedHash = 0;
    return super.setValueAt(index, value);
  }

  @Override
  public V put(K key, V value) {
    cachedHash = 0;
    return super.put(key, value);
  }


  @Override
  public void clear() {
    cachedHash = 0;
    super.clear();
  }
}
