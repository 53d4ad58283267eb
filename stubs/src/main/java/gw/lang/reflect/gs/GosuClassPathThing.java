// Stand-in for the Gosu runtime (gw.*), see README.md: sets up the Gosu class path.
package gw.lang.reflect.gs;

public class GosuClassPathThing {
  /**
   * This project holds no Gosu sources, so there is nothing to set up.
   */
  public static synchronized boolean init() {
    return true;
  }
}
