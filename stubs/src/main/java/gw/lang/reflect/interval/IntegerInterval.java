// Stand-in for the Gosu runtime (gw.*), see README.md: an interval of integers, iterated by a step.
package gw.lang.reflect.interval;

import java.util.ArrayList;
import java.util.Iterator;

public final class IntegerInterval implements Iterable<Integer> {
  private final int left;
  private final int right;
  private final int step;
  private final boolean leftClosed;
  private final boolean rightClosed;
  private final boolean reverse;

  public IntegerInterval(Integer left, Integer right, int step, boolean leftClosed, boolean rightClosed,
      boolean reverse) {
    this.left = left;
    this.right = right;
    this.step = step;
    this.leftClosed = leftClosed;
    this.rightClosed = rightClosed;
    this.reverse = reverse;
  }

  /**
   * From the left end up, or from the right end down when reversed; an open end is left out.
   */
  public Iterator<Integer> iterator() {
    final var values = new ArrayList<Integer>();
    for (var i = reverse ? right : left; left <= i && i <= right; i += reverse ? -step : step) {
      if ((i != left || leftClosed) && (i != right || rightClosed)) {
        values.add(i);
      }
    }
    return values.iterator();
  }
}
