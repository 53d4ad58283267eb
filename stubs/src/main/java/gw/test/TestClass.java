// Stand-in for the Gosu runtime (gw.*), see README.md: the base of Gosu tests, on JUnit.
package gw.test;

import junit.framework.AssertionFailedError;
import junit.framework.TestCase;
import org.junit.Assert;

import java.util.List;

public class TestClass extends TestCase {

  /**
   * Runs beforeTestMethod before each test and afterTestMethod, with what the test threw or null,
   * after it.
   */
  @Override
  public void runBare() throws Throwable {
    Throwable thrown = null;
    try {
      beforeTestMethod();
      super.runBare();
    } catch (Throwable t) {
      thrown = t;
      throw t;
    } finally {
      afterTestMethod(thrown);
    }
  }

  public void beforeTestMethod() {
  }

  public void afterTestMethod(Throwable thrown) {
  }

  /**
   * Passes when the code throws an exception of the given class, itself or as a cause.
   */
  public static void assertCausesException(Runnable code, Class<? extends Throwable> expected) {
    try {
      code.run();
    } catch (Throwable thrown) {
      for (var cause = thrown; cause != null; cause = cause.getCause()) {
        if (expected.isInstance(cause)) {
          return;
        }
      }
      final var error = new AssertionFailedError("Expected " + expected.getName() + " but got " + thrown);
      error.initCause(thrown);
      throw error;
    }
    fail("Expected " + expected.getName() + " but nothing was thrown");
  }

  public static void assertListEquals(List expected, List actual) {
    assertEquals(expected, actual);
  }

  public static void assertArrayEquals(Object[] expected, Object[] actual) {
    Assert.assertArrayEquals(expected, actual);
  }
}
