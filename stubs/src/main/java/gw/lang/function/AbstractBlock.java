// Stand-in for the Gosu runtime (gw.*), see README.md: the base of the Gosu block classes.
package gw.lang.function;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;

public abstract class AbstractBlock implements IBlock {
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
