/*
 * Base for lossless-logic implementations that holds lazily resolved key and value types and
 * supplies a default put validation. That validation is a Gosu-style block wrapped in
 * BiConsumerProxy, which forwards each accept call's two arguments to the block. getIntrinsicType
 * combines the runtime type with both resolved type arguments.
 */
package xyz.welteren.gosu.gcache.impl;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.function.Function2;
import gw.lang.function.IBlock;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

import java.util.Map;
import java.util.function.BiConsumer;

import xyz.welteren.gosu.gcache.ILosslessLogic;

public abstract class AbstractLosslessLogic<TYPE_KEY, TYPE_VALUE> implements ILosslessLogic<TYPE_KEY, TYPE_VALUE>,
    IGosuClassObject {

  /**
   * Resolved only inside getIntrinsicType, so type lookup waits until a Gosu type is requested.
   */
  final LazyTypeResolver typeparam$TYPE_KEY;
  final LazyTypeResolver typeparam$TYPE_VALUE;

  static {
    GosuClassPathThing.init();
  }

  // Adapts a Gosu block to a BiConsumer.
  public static class BiConsumerProxy implements BiConsumer<String, Map.Entry<Object, Object>>,
      IGosuClassObject {
    final IBlock _block;
    /**
     * Fully qualified text of the parameterized BiConsumer type this proxy implements.
     */
    static final String $REDRUM;

    static {
      GosuClassPathThing.init();
      $REDRUM = "java.util.function.BiConsumer<java.lang.String, java.util.Map.Entry<java.lang.Object, java.lang.Object>>";
    }

    public BiConsumerProxy(IBlock block) {
      _block = block;
    }

    @Override
    public String toString() {
      return _block.toString();
    }

    @Override
    public void accept(String key, Map.Entry<Object, Object> entry) {
      // Arguments go to the block by position, and any value the block returns is dropped because
      // accept is void.
      _block.invokeWithArgs(key, entry);
    }

    public IType getIntrinsicType() {
      return GosuRuntimeMethods.getType(this);
    }
  }

  public AbstractLosslessLogic(LazyTypeResolver keyResolver, LazyTypeResolver valueResolver) {
    typeparam$TYPE_KEY = keyResolver;
    typeparam$TYPE_VALUE = valueResolver;
  }

  @Override
  public BiConsumer<String, Map.Entry<TYPE_KEY, TYPE_VALUE>> putValidationLogic() {
    // The proxy is typed for Object keys and values, so it is cast through the raw BiConsumer,
    // unchecked.
    return (BiConsumer<String, Map.Entry<TYPE_KEY, TYPE_VALUE>>) (BiConsumer)
        new BiConsumerProxy(new DefaultPutValidationBlock());
  }

  public IType getIntrinsicType() {
    // For example, resolvers yielding String and Integer give the runtime type parameterized as
    // String, Integer.
    return GosuRuntimeMethods.getType(this)
        .getParameterizedType(typeparam$TYPE_KEY.get(), typeparam$TYPE_VALUE.get());
  }

  // Default put validation: accepts every entry.
  public class DefaultPutValidationBlock extends Function2 {
    static {
      GosuClassPathThing.init();
    }

    /**
     * The casts throw ClassCastException for a non-String key or a non-entry value, and
     * BiConsumerProxy discards the returned null.
     */
    public final Object invoke(Object argKey, Object argValue) {
      String key = (String) argKey;
      Map.Entry entry = (Map.Entry) argValue;
      return null;
    }
  }
}
