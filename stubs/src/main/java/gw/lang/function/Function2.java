// Stand-in for the Gosu runtime (gw.*), see README.md: a block of two arguments.
package gw.lang.function;

public abstract class Function2 extends AbstractBlock {
  public abstract Object invoke(Object p0, Object p1);

  public Object invokeWithArgs(Object... args) {
    return invoke(args[0], args[1]);
  }
}
