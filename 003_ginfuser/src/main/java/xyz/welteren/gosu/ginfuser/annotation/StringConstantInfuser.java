/*
 * Marks a DTO setter that Infuser calls with the fixed string value, without reading the source
 * object.
 */
package xyz.welteren.gosu.ginfuser.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sets value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface StringConstantInfuser {
  String value();
}
