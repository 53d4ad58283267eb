// Stand-in for the Gosu runtime (gw.*), see README.md: runtime helpers of compiled Gosu code.
package gw.internal.gosu.runtime;

import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;

public class GosuRuntimeMethods {
  public static IType getType(Object obj) {
    return TypeSystem.get(obj.getClass());
  }
}
