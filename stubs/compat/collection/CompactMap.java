// Stand-in for the outside library's compat.collection.CompactMap, which can't be had here: it
// hands on to androidx's ArrayMap, with the members that zza and zzf call.
package compat.collection;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * A memory-efficient map for small sizes, handed on to androidx's {@link ArrayMap}.
 */
public class CompactMap<K, V> extends ArrayMap<K, V> {

  public CompactMap() {
    super();
  }

  public CompactMap(int capacity) {
    super(capacity);
  }

  /**
   * Picks one of ArrayMap's two putAll overloads, which a CompactMap argument matches both.
   */
  public void putAll(CompactMap<? extends K, ? extends V> map) {
    super.putAll((Map<? extends K, ? extends V>) map);
  }
}
