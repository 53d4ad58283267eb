/*
 * Checked exception for the cache package that loads the Gosu class path when its class
 * initializes and reports its Gosu type on request.
 */
package xyz.welteren.gosu.gcache;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

public class GCacheException extends Exception implements IGosuClassObject {
  static {
    GosuClassPathThing.init();
  }

  public GCacheException() { }
  public GCacheException(String msg) {
    super(msg);
  }

  public IType getIntrinsicType() {
    // Looks up the Gosu type of the runtime class of this instance.
    return GosuRuntimeMethods.getType(this);
  }
}
