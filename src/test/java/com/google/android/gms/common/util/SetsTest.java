/*
 * Unit tests for the results of ArraySet's add, remove and bulk add, and for the CollectionUtils
 * factories, covering repeated values, the 256-element size cut-off and the read-only results.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class SetsTest {

  @Test
  public void setAddsRemovesAndIterates() {
    ArraySet<String> set = new ArraySet<>();
    assertTrue(set.add("a"));
    assertFalse(set.add("a"));
    // A plain List goes through the inherited addAll path, not the map-to-map merge.
    assertTrue(set.addAll(Arrays.asList("b", "c")));
    assertTrue(set.contains("b"));
    assertTrue(set.remove("b"));
    assertFalse(set.remove("b"));
    assertEquals(new HashSet<>(Arrays.asList("a", "c")), new HashSet<>(set));
    set.clear();
    assertTrue(set.isEmpty());
  }

  @Test
  public void addAllOfAnotherSetReportsGrowth() {
    ArraySet<String> set = new ArraySet<>(2);
    set.add("a");
    set.add("b");
    ArraySet<String> other = new ArraySet<>();
    other.add("b");
    // other holds only b, which is already present, so the size stays 2 and the merge returns
    // false.
    assertFalse(set.addAll(other));
    other.add("c");
    // Once c is added, the same merge grows the set, which is the true case.
    assertTrue(set.addAll(other));
    assertEquals(3, set.size());
  }

  @Test
  public void smallSetsAndMapsCollapseRepeatsAndRefuseChanges() {
    assertTrue(CollectionUtils.setOf().isEmpty());
    assertEquals(Collections.singleton("x"), CollectionUtils.setOf("x"));
    assertEquals(1, CollectionUtils.setOf("x", "x").size());
    assertEquals(2, CollectionUtils.setOf("x", "y", "x").size());
    // Five items take the default branch, and the repeated a leaves four.
    assertEquals(4, CollectionUtils.setOf("a", "b", "c", "d", "a").size());
    List<Integer> many = new ArrayList<>();
    // The 300 values i % 299 repeat only 0, at i = 0 and i = 299, so there are 299 distinct
    // values; 300 items is over 256, so this covers the HashSet branch.
    for (int i = 0; i < 300; i++) {
      many.add(i % 299);
    }
    Set<Integer> large = CollectionUtils.setOf(many.toArray(new Integer[0]));
    assertEquals(299, large.size());
    assertThrows(UnsupportedOperationException.class, () -> large.add(-1));

    // The later value for a repeated key wins.
    Map<String, Integer> map = CollectionUtils.mapOf("k", 1, "k", 2);
    assertEquals(Collections.singletonMap("k", 2), map);
    assertThrows(UnsupportedOperationException.class, () -> map.put("j", 3));
  }
}
