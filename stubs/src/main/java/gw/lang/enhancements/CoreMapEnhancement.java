// Stand-in for the Gosu runtime (gw.*), see README.md: Gosu's enhancement of Map, callable from Java.
package gw.lang.enhancements;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class CoreMapEnhancement {
  public static Set getKeys(Map that) {
    return that.keySet();
  }

  public static Collection getValues(Map that) {
    return that.values();
  }
}
