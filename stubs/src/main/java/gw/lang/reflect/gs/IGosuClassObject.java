// Stand-in for the Gosu runtime (gw.*), see README.md: an object that knows its Gosu type.
package gw.lang.reflect.gs;

import gw.lang.reflect.IType;

public interface IGosuClassObject {
  IType getIntrinsicType();
}
