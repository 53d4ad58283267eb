// Stand-in for the Gosu runtime (gw.*), see README.md: a block of three arguments.
package gw.lang.function;

public abstract class Function3 extends AbstractBlock {
  public abstract Object invoke(Object p0, Object p1, Object p2);

  public Object invokeWithArgs(Object... args) {
    return invoke(args[0], args[1], args[2]);
  }
}
