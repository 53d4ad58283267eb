/*
 * Unchecked exception that GScanner.process throws when an annotated class is not assignable to
 * the requested base type; its message names both classes.
 */
package xyz.welteren.gosu.gregistry;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

public class ExpectedTypeException extends RuntimeException implements IGosuClassObject {
  static {
    GosuClassPathThing.init();
  }

  public ExpectedTypeException(String msg) {
    super(msg);
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
