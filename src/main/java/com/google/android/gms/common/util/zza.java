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
public final class zza<E> extends AbstractSet<E> {
  private final ArrayMap<E, E> zzaJC;

  public zza() {
    zzaJC = new ArrayMap();
  }

  public zza(int i) {
    zzaJC = new ArrayMap(i);
  }

  /**
   * Checks for the key first, so an element already present keeps its stored entry and the result
   * reports whether the set changed.
   */
  @Override public final boolean add(E e) {
    if (zzaJC.containsKey(e)) {
      return false;
    }
    zzaJC.put(e, e);
    return true;
  }

  @Override public final boolean addAll(Collection<? extends E> collection) {
    // Another zza is merged map to map. The result is true only if the size grew; for example,
    // {a,b} plus {b,c} goes from 2 to 3, so it returns true.
    if (collection instanceof zza) {
      zza other = (zza) collection;
      int size = size();
      zzaJC.putAll((Map<E, E>) other.zzaJC);
      return size() > size;
    }
    return super.addAll(collection);
  }

  @Override public final void clear() {
    zzaJC.clear();
  }

  @Override public final boolean contains(Object o) {
    return zzaJC.containsKey(o);
  }

  @Override public final Iterator<E> iterator() {
    return zzaJC.keySet().iterator();
  }

  @Override public final boolean remove(Object o) {
    if (!zzaJC.containsKey(o)) {
      return false;
    }
    zzaJC.remove(o);
    return true;
  }

  @Override public final int size() {
    return zzaJC.size();
  }
}
