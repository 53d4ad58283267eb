// Stand-in for the Gosu runtime (gw.*), see README.md: a block of one argument that returns nothing.
package gw.lang.function;

public abstract class Procedure1 extends AbstractBlock {
  public abstract void invoke(Object p0);

  public Object invokeWithArgs(Object... args) {
    invoke(args[0]);
    return null;
  }
}
