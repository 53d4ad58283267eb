// Stand-in for the Gosu runtime (gw.*), see README.md: the Gosu type system, here over Java classes alone.
package gw.lang.reflect;

import gw.lang.reflect.java.IJavaType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class TypeSystem {
  private static final Map<Class, IType> TYPES = new ConcurrentHashMap<>();

  /**
   * One type per class, so two look-ups of one class are equal.
   */
  public static IType get(Class javaClass) {
    return TYPES.computeIfAbsent(javaClass, JavaType::new);
  }

  /**
   * Gosu writes a nested class with a dot, so each dot from the right is tried as a '$' in turn.
   * There are no modules here: the module name is not used.
   */
  public static IType getByFullName(String fullName, String module) {
    var name = fullName;
    while (true) {
      try {
        return get(Class.forName(name, false, Thread.currentThread().getContextClassLoader()));
      } catch (ClassNotFoundException e) {
        final var dot = name.lastIndexOf('.');
        if (dot < 0) {
          throw new RuntimeException("Could not find type " + fullName, e);
        }
        name = name.substring(0, dot) + '$' + name.substring(dot + 1);
      }
    }
  }

  private static class JavaType implements IJavaType {
    private final Class backingClass;
    private final IType[] typeParams;

    JavaType(Class backingClass, IType... typeParams) {
      this.backingClass = backingClass;
      this.typeParams = typeParams;
    }

    public String getName() {
      final var name = backingClass.getName().replace('$', '.');
      return typeParams.length == 0 ? name
          : name + Stream.of(typeParams).map(IType::getName).collect(Collectors.joining(", ", "<", ">"));
    }

    public IType getParameterizedType(IType... typeParams) {
      return new JavaType(backingClass, typeParams);
    }

    public Class getBackingClass() {
      return backingClass;
    }
  }
}
