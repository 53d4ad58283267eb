/*
 * Subclass of the cache's checked exception with only the implicit no-argument constructor, so it
 * carries no message.
 */
package xyz.welteren.gosu.gcache;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

public class MissingLosslessLogicException extends GCacheException implements IGosuClassObject {
  static {
    GosuClassPathThing.init();
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
