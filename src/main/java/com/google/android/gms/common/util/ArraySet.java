package com.google.android.gms.common.util;

import androidx.collection.ArrayMap;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * A set backed by an {@link ArrayMap} that maps every element to itself.
 */
@Deprecated
public final class ArraySet<E> extends AbstractSet<E> {
  private final ArrayMap<E, E> map;

  public ArraySet() {
    map = new ArrayMap<>();
  }

  public ArraySet(int capacity) {
    map = new ArrayMap<>(capacity);
  }

  /**
   * Checks for the key first, so an element already present keeps its stored entry and the result
   * reports whether the set changed.
   */
  @Override public final boolean add(E e) {
    if (map.containsKey(e)) {
      return false;
    }
    map.put(e, e);
    return true;
  }

  @Override public final boolean addAll(Collection<? extends E> collection) {
    // Another ArraySet is merged map to map. The result is true only if the size grew; for
    // example, {a,b} plus {b,c} goes from 2 to 3, so it returns true.
    if (collection instanceof ArraySet) {
      ArraySet other = (ArraySet) collection;
      int size = size();
      map.putAll((Map<E, E>) other.map);
      return size() > size;
    }
    return super.addAll(collection);
  }

  @Override public final void clear() {
    map.clear();
  }

  @Override public final boolean contains(Object o) {
    return map.containsKey(o);
  }

  @Override public final Iterator<E> iterator() {
    return map.keySet().iterator();
  }

  @Override public final boolean remove(Object o) {
    if (!map.containsKey(o)) {
      return false;
    }
    map.remove(o);
    return true;
  }

  @Override public final int size() {
    return map.size();
  }
}
