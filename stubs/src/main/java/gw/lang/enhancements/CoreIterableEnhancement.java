// Stand-in for the Gosu runtime (gw.*), see README.md: Gosu's enhancement of Iterable, callable from Java.
package gw.lang.enhancements;

import gw.lang.function.IBlock;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.java.IJavaType;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class CoreIterableEnhancement {
  public static int getCount(Iterable that, LazyTypeResolver elementType) {
    var count = 0;
    for (var element : that) {
      count++;
    }
    return count;
  }

  /**
   * The first element, or null when there is none.
   */
  public static Object first(Iterable that, LazyTypeResolver elementType) {
    final var iterator = that.iterator();
    return iterator.hasNext() ? iterator.next() : null;
  }

  public static void each(Iterable that, IBlock block) {
    for (var element : that) {
      block.invokeWithArgs(new Object[]{element});
    }
  }

  /**
   * An array whose component type is the element type's class, e.g. a String[].
   */
  public static Object[] toTypedArray(Iterable that, LazyTypeResolver elementType) {
    final var elements = new ArrayList<>();
    that.forEach(elements::add);
    final var componentType = ((IJavaType) elementType.get()).getBackingClass();
    return elements.toArray((Object[]) Array.newInstance(componentType, elements.size()));
  }
}
