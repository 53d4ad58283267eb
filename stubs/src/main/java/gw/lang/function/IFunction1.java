// Stand-in for the Gosu runtime (gw.*), see README.md: a block of one argument.
package gw.lang.function;

public interface IFunction1 extends IBlock {
  Object invoke(Object p0);
}
