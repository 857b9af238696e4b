package app.io;

import maps.IndexedMap;
import maps.SimpleIndexedMap;

public final class HashCachingMap<K, V> extends IndexedMap<K, V> {

  private int cachedHash;


  @Override
  public int hashCode() {
    if (cachedHash == 0) {
      cachedHash = super.hashCode();
    }
    return cachedHash;
  }



  @Override
  public void putAll(SimpleIndexedMap<? extends K, ? extends V> map) {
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
