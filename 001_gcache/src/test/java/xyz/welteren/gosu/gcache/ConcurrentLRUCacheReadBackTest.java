package xyz.welteren.gosu.gcache;

import gw.lang.reflect.ClassLazyTypeResolver;
import gw.test.TestClass;

import java.util.stream.IntStream;

/**
 * Reading must neither lose an entry nor forget that it was used.
 */
public class ConcurrentLRUCacheReadBackTest extends TestClass {

  public void testEveryValueReadableAfterListingValues() {
    final var cache = new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "readback", 2);
    IntStream.rangeClosed(1, 4).forEach(idx -> cache.put(String.valueOf(idx), idx));

    // Listing the values reads the disk entries, and reading a file deletes it.
    assertArrayEquals(new Integer[]{1, 2, 3, 4}, cache.values().toArray());
    // Each get of a disk entry brings it into memory and pushes another out to disk.
    IntStream.rangeClosed(1, 4).forEach(idx -> assertEquals(Integer.valueOf(idx), cache.get(String.valueOf(idx))));
    assertEquals(4, cache.size());
  }

  public void testGetMakesEntryMostRecentlyUsed() {
    final var cache = new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, 2);
    cache.put("1", 1);
    cache.put("2", 2);
    cache.get("1");
    cache.put("3", 3);

    assertArrayEquals(new Object[]{"1", "3"}, cache.keySet().toArray());
  }
}
