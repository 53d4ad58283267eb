// Stand-in for the Gosu runtime (gw.*), see README.md: a Gosu block.
package gw.lang.function;

import gw.lang.reflect.gs.IGosuClassObject;

public interface IBlock extends IGosuClassObject {
  Object invokeWithArgs(Object... args);
}
