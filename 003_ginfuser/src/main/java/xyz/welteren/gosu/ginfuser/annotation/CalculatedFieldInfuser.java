package xyz.welteren.gosu.ginfuser.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sets what calculateMethod(source, target) of a new supportClass instance returns.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CalculatedFieldInfuser {
  String sourceType();
  String calculateMethod();
  String calculateMethodReturnType();
  String supportClass();
}
