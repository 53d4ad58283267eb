// Stand-in for the Gosu runtime (gw.*), see README.md: resolves the type of a Java class.
package gw.lang.reflect;

public class ClassLazyTypeResolver extends LazyTypeResolver {
  public static final ClassLazyTypeResolver Object = new ClassLazyTypeResolver(java.lang.Object.class);
  public static final ClassLazyTypeResolver String = new ClassLazyTypeResolver(java.lang.String.class);
  public static final ClassLazyTypeResolver Integer = new ClassLazyTypeResolver(java.lang.Integer.class);

  public ClassLazyTypeResolver(Class javaClass) {
    super(() -> TypeSystem.get(javaClass));
  }
}
