/*
 * Declares the cache operations that implementations hand out as functional objects, each taking a
 * String as its first argument. The abstract base class supplies a default put validation.
 */
package xyz.welteren.gosu.gcache;

import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

public interface ILosslessLogic<TYPE_KEY, TYPE_VALUE> extends IGosuClassObject {
  // Forces the Gosu class path initialization when the interface is loaded.
  boolean begin$ = begin$();

  static boolean begin$() {
    GosuClassPathThing.init();
    return true;
  }

  /**
   * The two consumers receive a String and a key/value entry, while the get and remove functions
   * take an untyped Object and yield a value.
   */
  BiConsumer<String, Map.Entry<TYPE_KEY, TYPE_VALUE>> evictLogic();
  BiFunction<String, Object, TYPE_VALUE> getLogic();
  BiFunction<String, Object, TYPE_VALUE> removeLogic();
  BiConsumer<String, Map.Entry<TYPE_KEY, TYPE_VALUE>> putValidationLogic();
  /**
   * Maps a String to a set of keys.
   */
  Function<String, Set<TYPE_KEY>> getKeysByCode();
  Consumer<String> clearLogic();
}
