package xyz.welteren.gosu.gcache;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import xyz.welteren.gosu.gcache.impl.DefaultLosslessLogic;

/**
 * A thread-safe LRU cache. Lossy, it drops the least recently used entry past maxSize, handing it to
 * the evict logic under the code "default". Lossless, it moves that entry to disk under its code and
 * reads it back when asked, so a key is either in memory or on disk, never both.
 */
@SuppressWarnings("unchecked")
public class ConcurrentLRUCache<TYPE_KEY, TYPE_VALUE> extends AbstractMap<TYPE_KEY, TYPE_VALUE>
    implements IGosuClassObject {

  static {
    GosuClassPathThing.init();
  }

  private static final String DEFAULT_CODE = "default";

  final String code;
  final int maxSize;
  final BiConsumer<String, Map.Entry<TYPE_KEY, TYPE_VALUE>> evictLogic;

  /**
   * Null for a lossy cache.
   */
  final ILosslessLogic<TYPE_KEY, TYPE_VALUE> losslessLogic;

  /**
   * The entries in memory, oldest first.
   */
  final LinkedHashMap<TYPE_KEY, TYPE_VALUE> memCache = new LinkedHashMap<>();

  public ConcurrentLRUCache(LazyTypeResolver keyType, LazyTypeResolver valueType, int maxSize) {
    this(keyType, valueType, maxSize, (code, entry) -> { });
  }

  public ConcurrentLRUCache(LazyTypeResolver keyType, LazyTypeResolver valueType, int maxSize,
      BiConsumer<String, Map.Entry<TYPE_KEY, TYPE_VALUE>> evictLogic) {
    this(DEFAULT_CODE, maxSize, evictLogic, null);
  }

  public ConcurrentLRUCache(LazyTypeResolver keyType, LazyTypeResolver valueType, String code, int maxSize) {
    this(code, maxSize, null, new DefaultLosslessLogic<>(keyType, valueType));
  }

  ConcurrentLRUCache(String code, int maxSize, BiConsumer<String, Map.Entry<TYPE_KEY, TYPE_VALUE>> evictLogic,
      ILosslessLogic<TYPE_KEY, TYPE_VALUE> losslessLogic) {
    this.code = code;
    this.maxSize = maxSize;
    this.losslessLogic = losslessLogic;
    if (losslessLogic == null) {
      this.evictLogic = evictLogic;
    } else {
      this.evictLogic = losslessLogic.evictLogic();
      // What an earlier cache left on disk under this code is not this cache's.
      losslessLogic.clearLogic().accept(code);
    }
  }

  @Override
  public synchronized TYPE_VALUE put(TYPE_KEY key, TYPE_VALUE value) {
    final var entry = new SimpleEntry<>(key, value);
    TYPE_VALUE onDisk = null;
    if (losslessLogic != null) {
      losslessLogic.putValidationLogic().accept(code, entry);
      onDisk = memCache.containsKey(key) ? null : losslessLogic.removeLogic().apply(code, key);
      if (onDisk != null && value != null) {
        // A key on disk is overwritten there, so it keeps its place.
        evictLogic.accept(code, entry);
        return onDisk;
      }
    }
    final var previous = memCache.put(key, value);
    evictPastMaxSize();
    return onDisk != null ? onDisk : previous;
  }

  @Override
  public synchronized TYPE_VALUE get(Object key) {
    if (memCache.containsKey(key)) {
      // Reading an entry makes it the most recently used.
      final var value = memCache.remove(key);
      memCache.put((TYPE_KEY) key, value);
      return value;
    }
    if (losslessLogic == null) {
      return null;
    }
    final var value = losslessLogic.getLogic().apply(code, key);
    if (value != null) {
      // getLogic deleted the file, so the entry comes back into memory, under the key its file is named by.
      memCache.put((TYPE_KEY) String.valueOf(key), value);
      evictPastMaxSize();
    }
    return value;
  }

  @Override
  public synchronized TYPE_VALUE remove(Object key) {
    if (memCache.containsKey(key)) {
      return memCache.remove(key);
    }
    return losslessLogic == null ? null : losslessLogic.removeLogic().apply(code, key);
  }

  @Override
  public synchronized void clear() {
    memCache.clear();
    if (losslessLogic != null) {
      losslessLogic.clearLogic().accept(code);
    }
  }

  @Override
  public synchronized int size() {
    return diskKeys().size() + memCache.size();
  }

  /**
   * The keys on disk first, then those in memory, oldest first.
   */
  @Override
  public synchronized Set<TYPE_KEY> keySet() {
    final var keys = new LinkedHashSet<>(diskKeys());
    keys.addAll(memCache.keySet());
    return keys;
  }

  /**
   * A copy of the entries, in the order of keySet.
   */
  @Override
  public synchronized Set<Map.Entry<TYPE_KEY, TYPE_VALUE>> entrySet() {
    final var entries = new LinkedHashMap<TYPE_KEY, TYPE_VALUE>();
    for (var key : diskKeys()) {
      // getLogic deletes the file it reads, so the entry is written back to disk.
      final var entry = new SimpleEntry<>(key, losslessLogic.getLogic().apply(code, key));
      evictLogic.accept(code, entry);
      entries.put(key, entry.getValue());
    }
    entries.putAll(memCache);
    return entries.entrySet();
  }

  public synchronized int memCacheSize() {
    return memCache.size();
  }

  public synchronized List<TYPE_KEY> memCachedKeys() {
    return new ArrayList<>(memCache.keySet());
  }

  public synchronized List<TYPE_VALUE> memCachedValues() {
    return new ArrayList<>(memCache.values());
  }

  Set<TYPE_KEY> diskKeys() {
    return losslessLogic == null ? new HashSet<>() : losslessLogic.getKeysByCode().apply(code);
  }

  /**
   * Evicts the oldest entries that count toward maxSize until no more than maxSize do. A lossless
   * cache cannot write a null value to disk, so it keeps such entries in memory, outside the count.
   */
  void evictPastMaxSize() {
    final var counted = memCache.entrySet().stream()
        .filter(entry -> losslessLogic == null || entry.getValue() != null)
        .collect(Collectors.toList());
    for (var eldest : counted.subList(0, Math.max(0, counted.size() - maxSize))) {
      evictLogic.accept(code, eldest);
      memCache.remove(eldest.getKey());
    }
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
