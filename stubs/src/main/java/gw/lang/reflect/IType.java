// Stand-in for the Gosu runtime (gw.*), see README.md: a type of the Gosu type system.
package gw.lang.reflect;

public interface IType {
  String getName();
  IType getParameterizedType(IType... typeParams);
}
