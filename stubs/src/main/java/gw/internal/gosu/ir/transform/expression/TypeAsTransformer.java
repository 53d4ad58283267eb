// Stand-in for the Gosu runtime (gw.*), see README.md: what compiled Gosu calls for a cast with "as".
package gw.internal.gosu.ir.transform.expression;

public class TypeAsTransformer {
  /**
   * A number gives its int value; anything else is parsed from its text.
   */
  public static int convertToPrimitiveFromBoxOrString_int(Object value) {
    return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
  }
}
