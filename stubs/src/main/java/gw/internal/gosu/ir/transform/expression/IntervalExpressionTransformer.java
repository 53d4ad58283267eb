// Stand-in for the Gosu runtime (gw.*), see README.md: what compiled Gosu calls for an interval expression such as 0..1.
package gw.internal.gosu.ir.transform.expression;

import gw.lang.reflect.interval.IntegerInterval;

public class IntervalExpressionTransformer {
  /**
   * A left end greater than the right one makes a reversed interval.
   */
  public static IntegerInterval _makeIntegerInterval(int left, int right, int step, boolean leftClosed,
      boolean rightClosed) {
    return left <= right
        ? new IntegerInterval(left, right, step, leftClosed, rightClosed, false)
        : new IntegerInterval(right, left, step, rightClosed, leftClosed, true);
  }
}
