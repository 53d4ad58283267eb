// Stand-in for the Gosu runtime (gw.*), see README.md: the class a block of one argument compiles to.
package gw.lang.function;

public abstract class Function1 extends AbstractBlock implements IFunction1 {
  public Object invokeWithArgs(Object... args) {
    return invoke(args[0]);
  }
}
