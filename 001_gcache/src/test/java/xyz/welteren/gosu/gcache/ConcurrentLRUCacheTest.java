/*
 * Exercises ConcurrentLRUCache in two modes, each built through a raw constructor with Gosu type
 * resolvers for String keys and Integer values. The three-argument form caps the cache at the
 * given size and drops the extra entries, and an optional BiConsumer is called on eviction. The
 * four-argument form, with a string before the size, keeps every entry: size, keys and values
 * still cover all puts, while memCacheSize, memCachedKeys and memCachedValues report only the
 * in-memory part. Each test builds a fresh cache, puts the strings "1", "2", and so on mapped to
 * their Integer values, then checks counts, order, nulls and lookups.
 */
package xyz.welteren.gosu.gcache;

import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.enhancements.CoreMapEnhancement;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.SimpleTypeLazyTypeResolver;
import gw.test.TestClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import xyz.welteren.gosu.gcache.impl.DefaultLosslessLogic;

/**
 * Inherits the assertion helpers used below from Gosu's TestClass, including assertCausesException
 * and assertArrayEquals.
 */
public class ConcurrentLRUCacheTest extends TestClass {

  /**
   * Declares no interfaces, so it is not Serializable; testPutValidation uses it as a value that
   * the lossless cache must refuse.
   */
  public static class DummyClass {
  }

  /**
   * With a size of 2, the third put goes past capacity, so the eviction callback is expected to
   * run at least once.
   */
  public void testHittingEvictionLogic() {

    // Single-element arrays let the lambdas write a result back, because captured locals must be
    // effectively final; the same holder pattern is used for the caches throughout.
    final boolean[] isHit = new boolean[]{false};
    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, 2,
        (BiConsumer<String, Map.Entry<String, Integer>>) ((key, entry) -> {
        isHit[0] = true;
      }))
    };

    // Puts "1"→1, "2"→2, "3"→3; only the third put exceeds the size of 2.
    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));

    assertTrue(isHit[0]);

  }

  /**
   * Checks the first argument handed to the eviction callback.
   */
  public void testHittingEvictionLogicCode() {

    final String[] code = new String[]{null};
    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, 2,
        (BiConsumer<String, Map.Entry<String, Integer>>) ((key, entry) -> {
        code[0] = key;
      }))
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));

    // The callback's first argument is expected to be "default", not the evicted key "1", so it
    // cannot be used to identify the evicted entry.
    assertEquals("default", code[0]);

  }

  /**
   * Checks which entry the eviction callback receives as its second argument.
   */
  public void testHittingEvictionLogicEntry() {

    final Map.Entry[] entry = new Map.Entry[]{null};
    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, 2,
        (BiConsumer<String, Map.Entry<String, Integer>>) ((key, value) -> {
        entry[0] = value;
      }))
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));

    // The oldest insertion, "1"→1, is expected to be evicted, because no reads reorder the entries
    // between the puts.
    assertTrue("1".equals(entry[0].getKey()) && Integer.valueOf(1).equals(entry[0].getValue()));

  }

  /**
   * Uses the three-argument constructor, which has no lossless storage, so evicted entries are
   * gone.
   */
  public void testSizeBeyondMaxSizeLossy() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));

    // Three puts into a cache of size 2 leave exactly 2 entries.
    assertEquals(2, cache[0].size());

  }

  /**
   * Uses the lossless form, so the entry moved out of memory still counts.
   */
  public void testSizeBeyondMaxSizeLossLess() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));

    // All three puts remain visible through size, even though the cap is 2.
    assertEquals(3, cache[0].size());

  }

  public void testSizeBeyondMaxSizeLossLessInMemory() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));

    // A null value is accepted as an ordinary put and makes the fourth entry.
    cache[0].put("4", null);

    // Expects 3 in memory after four puts, one more than the constructor's size of 2.
    assertEquals(3, cache[0].memCacheSize());

  }

  /**
   * Checks which keys stay in memory after four puts.
   */
  public void testKeysBeyondMaxSizeLossLessInMemory() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));

    cache[0].put("4", null);

    final var expectedKeys = new ArrayList<String>();
    expectedKeys.add("2");
    expectedKeys.add("3");
    expectedKeys.add("4");

    // "1", the oldest key, is the one that left memory; the rest stay in insertion order.
    assertArrayEquals(expectedKeys.toArray(), cache[0].memCachedKeys().toArray());

  }

  public void testValuesBeyondMaxSizeLossLessInMemory() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));

    cache[0].put("4", null);

    final var expectedValues = new ArrayList<Integer>();
    expectedValues.add(2);
    expectedValues.add(3);
    expectedValues.add(null);

    // The null stored under "4" is kept in memory as a plain null value.
    assertArrayEquals(expectedValues.toArray(), cache[0].memCachedValues().toArray());

  }

  /**
   * Checks the key order seen through the whole map, not just memory.
   */
  public void testKeysBeyondMaxSizeLossLess() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));

    List<String> expected = Stream.of(1, 2, 3).map(idx -> String.valueOf(idx)).collect(Collectors.toList());

    // Keys from both memory and lossless storage appear together in insertion order: 1, 2, 3.
    assertArrayEquals(expected.toArray(), CoreMapEnhancement.getKeys(cache[0]).toArray());

  }

  public void testValuesBeyondMaxSizeLossLess() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));

    Integer[] expected = {1, 2, 3};

    // Values follow the same order as keys, 1, 2, 3, across both parts.
    assertArrayEquals(expected, CoreMapEnhancement.getValues(cache[0]).toArray());

  }

  /**
   * Two puts into a size-2 cache trigger no eviction, so both entries stay.
   */
  public void testSizeWithinMaxSize() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer,  2)
    };

    IntStream.rangeClosed(1, 2).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));

    assertEquals(2, cache[0].size());

  }

  public void testRemoveBeyondMaxSizeLossLess() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));

    // Removes with the Integer 1 while the stored key is the String "1"; the test expects the
    // cache to match it anyway, leaving values 2 and 3.
    cache[0].remove(Integer.valueOf(1));

    Integer[] values = {2, 3};

    assertArrayEquals(values, CoreMapEnhancement.getValues(cache[0]).toArray());
  }

  /**
   * Clearing must also empty the entry that had left memory.
   */
  public void testClearBeyondMaxSizeLossLess() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));

    cache[0].clear();

    // isEmpty is expected to be true, so clear reaches both the in-memory part and the lossless
    // part.
    assertTrue(cache[0].isEmpty());

  }

  public void testBeyondMaxSizeLossLessGet3() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 10).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));
    // After ten puts with size 2, key 3 is no longer in memory; a get with the Integer 3 is still
    // expected to return 3.
    Integer value = (Integer) cache[0].get(3);

    assertEquals(3, value.intValue());
  }

  public void testBeyondMaxSizeLossLessRemove5() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 10).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));
    // The removed value is returned even though key 5 was outside memory at the time.
    Integer value = (Integer) cache[0].remove(Integer.valueOf(5));

    assertEquals(5, value.intValue());
  }

  public void testBeyondMaxSizeLossLess10Keys() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 10).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));
    // Builds "1" through "10" in order, matching the order of the puts.
    List<String> expectedKeys = IntStream.rangeClosed(1, 10).mapToObj(idx -> String.valueOf(idx)).collect(Collectors.toList());

    // All ten keys stay listed in insertion order despite the cap of 2.
    assertArrayEquals(expectedKeys.toArray(), CoreMapEnhancement.getKeys(cache[0]).toArray());
  }

  public void testPutValidation() {
    // A value that cannot be serialized must be refused by the lossless cache with
    // DefaultLosslessLogic.SerializableException.
    assertCausesException(() -> {
      var dummy = new DummyClass();
      // Names DummyClass by its dotted name so the cache's value type is the nested test class.
      var c = new ConcurrentLRUCache(ClassLazyTypeResolver.String,
        new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gcache.ConcurrentLRUCacheTest.DummyClass", "_default_"), "test", 2);
      // The failure is expected here at put time, not when the cache is built.
      c.put("Test", dummy);
    }, DefaultLosslessLogic.SerializableException.class);
  }

  public void testMultipleTheSameKey() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));
    // Overwrites an existing key with a new value.
    cache[0].put("1", 4);

    String[] expected = {"1", "2", "3"};
    // Re-putting "1" does not move it to the end: the key order stays 1, 2, 3.
    assertArrayEquals(expected, (String[]) CoreIterableEnhancement.toTypedArray(CoreMapEnhancement.getKeys(cache[0]), ClassLazyTypeResolver.String));

  }

  public void testMultipleTheSameKeyValues() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));
    cache[0].put("1", 4);

    Integer[] expected = {4, 2, 3};
    // The value is replaced where the key already stood, giving 4, 2, 3.
    assertArrayEquals(expected, (Integer[]) CoreIterableEnhancement.toTypedArray(CoreMapEnhancement.getValues(cache[0]), ClassLazyTypeResolver.Integer));

  }

  public void testNullKey() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));
    // A null key is expected to be refused with a NullPointerException.
    assertCausesException(() -> {
      cache[0].put(null, 4);
    }, NullPointerException.class);
  }

  public void testSizeWithNullValues() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));
    cache[0].put("4", null);

    // A key mapped to null still counts, so size is 4.
    assertEquals(4, cache[0].size());
  }

  public void testSizeWithNullValuesWithTheSameKeys() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));
    cache[0].put("4", null);
    // Putting the same key with null again adds no entry.
    cache[0].put("4", null);

    assertEquals(4, cache[0].size());
  }

  public void testWithNullValuesOverridden() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));
    cache[0].put("4", null);
    // A later non-null put replaces the stored null.
    cache[0].put("4", 44);

    Integer actual = (Integer) cache[0].get("4");
    assertEquals(44, actual.intValue());
  }

  public void testWithValueOverriddenWithNull() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));
    cache[0].put("4", 44);
    cache[0].put("4", null);

    // Overwriting with null makes get return null rather than the earlier 44.
    assertNull((Integer) cache[0].get("4"));
  }

  public void testWithNullValueCount() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));
    cache[0].put("4", null);

    // getCount includes the null value, giving 4.
    assertEquals(4, CoreIterableEnhancement.getCount(CoreMapEnhancement.getValues(cache[0]), ClassLazyTypeResolver.Integer));
  }

  public void testKeySetWithNullValueCount() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));
    cache[0].put("4", null);

    // The key listing also includes "4", whose value is null.
    assertEquals(4, CoreIterableEnhancement.getCount(CoreMapEnhancement.getKeys(cache[0]), ClassLazyTypeResolver.String));
  }

  public void testKeyWithNullValue() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));
    cache[0].put("4", null);
    // Removing a key whose value is null still drops the entry.
    cache[0].remove("4");

    // Size returns to 3 once "4" is removed.
    assertEquals(3, cache[0].size());
  }

  public void testNullValue() {

    final ConcurrentLRUCache[] cache = new ConcurrentLRUCache[]{
      new ConcurrentLRUCache(ClassLazyTypeResolver.String, ClassLazyTypeResolver.Integer, "test", 2)
    };

    IntStream.rangeClosed(1, 3).mapToObj(idx -> String.valueOf(idx)).forEach(idx -> cache[0].put(idx, Integer.valueOf(idx)));
    cache[0].put("4", null);

    // The value stored under "4" is null, so this get yields null whether or not the Integer 4
    // matches the String key "4".
    assertNull((Integer) cache[0].get(4));
  }

}
