package xyz.welteren.gosu.ginfuser.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Writes the source's date sourceField as yyyy-MM-dd, else defaultValue, else (empty default) null.
 * A non-empty sourceType takes the place of the DTO's.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DateFieldInfuser {
  String sourceType();
  String sourceField();
  String defaultValue();
}
