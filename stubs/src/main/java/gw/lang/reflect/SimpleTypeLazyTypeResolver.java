// Stand-in for the Gosu runtime (gw.*), see README.md: resolves a type by its full name.
package gw.lang.reflect;

public class SimpleTypeLazyTypeResolver extends LazyTypeResolver {
  public SimpleTypeLazyTypeResolver(String typeName, String moduleName) {
    super(() -> TypeSystem.getByFullName(typeName, moduleName));
  }
}
