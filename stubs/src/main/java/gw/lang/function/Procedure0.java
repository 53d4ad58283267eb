// Stand-in for the Gosu runtime (gw.*), see README.md: a block of no arguments that returns nothing.
package gw.lang.function;

public abstract class Procedure0 extends AbstractBlock {
  public abstract void invoke();

  public Object invokeWithArgs(Object... args) {
    invoke();
    return null;
  }
}
