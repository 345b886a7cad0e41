package com.google.android.gms.common.util;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Utility methods for working with Sets and Maps.
 *
 */
public final class CollectionUtils {

  /**
   * If keys repeat, the later put wins, so mapOf(k,1,k,2) gives the one-entry map {k=2}. Returned
   * maps are unmodifiable.
   */
  public static <K, V> Map<K, V> mapOf(K k1, V v1, K k2, V v2) {
    Map<K, V> map = newMap(2, false);
    map.put(k1, v1);
    map.put(k2, v2);
    return Collections.unmodifiableMap(map);
  }

  public static <K, V> Map<K, V> mapOf(K k1, V v1, K k2, V v2, K k3, V v3,
                                       K k4, V v4, K k5, V v5, K k6, V v6) {
    Map<K, V> map = newMap(6, false);
    map.put(k1, v1);
    map.put(k2, v2);
    map.put(k3, v3);
    map.put(k4, v4);
    map.put(k5, v5);
    map.put(k6, v6);
    return Collections.unmodifiableMap(map);
  }

  /**
   * Equal arguments collapse, so the returned unmodifiable set can hold fewer than three elements.
   */
  public static <T> Set<T> setOf(T t1, T t2, T t3) {
    Set<T> set = newSet(3, false);
    set.add(t1);
    set.add(t2);
    set.add(t3);
    return Collections.unmodifiableSet(set);
  }

  /**
   * Zero and one items use the shared Collections empty and singleton sets. Every result is
   * unmodifiable, and duplicates collapse, so setOf(x,x) has size 1.
   */
  @SafeVarargs
  public static <T> Set<T> setOf(T... items) {
    Set<T> set;
    switch (items.length) {
      case 0:
        return Collections.emptySet();
      case 1:
        return Collections.singleton(items[0]);
      case 2:
        set = newSet(2, false);
        set.add(items[0]);
        set.add(items[1]);
        return Collections.unmodifiableSet(set);
      case 3:
        return setOf(items[0], items[1], items[2]);
      case 4:
        set = newSet(4, false);
        set.add(items[0]);
        set.add(items[1]);
        set.add(items[2]);
        set.add(items[3]);
        return Collections.unmodifiableSet(set);
      default:
        set = newSet(items.length, false);
        Collections.addAll(set, items);
        return Collections.unmodifiableSet(set);
    }
  }

  private static <T> Set<T> newSet(int size, boolean z) {
    // Up to 256 elements use the map-backed ArraySet. Larger sets use a HashSet sized to the count
    // with load factor 1.0, so adding exactly that many never triggers a resize.
    return size <= 256 ? new ArraySet<T>(size) : new HashSet<T>(size, 1.0f);
  }

  private static <K, V> Map<K, V> newMap(int size, boolean z) {
    return size <= 256 ? new ArrayMap<K, V>(size) : new HashMap<K, V>(size, 1.0f);
  }
}
