// Stand-in for the Gosu runtime (gw.*), see README.md: resolves a type on first use.
package gw.lang.reflect;

public class LazyTypeResolver {
  public interface ITypeResolver {
    IType resolve();
  }

  private final ITypeResolver resolver;
  private volatile IType type;

  public LazyTypeResolver(ITypeResolver resolver) {
    this.resolver = resolver;
  }

  public IType get() {
    if (type == null) {
      type = resolver.resolve();
    }
    return type;
  }
}
