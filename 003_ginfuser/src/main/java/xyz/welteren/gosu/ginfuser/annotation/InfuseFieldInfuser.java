package xyz.welteren.gosu.ginfuser.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Infuses the source's sourceField, when not null, into a new instance of the property's own DTO
 * type. A non-empty sourceType takes the place of the DTO's.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InfuseFieldInfuser {
  String sourceType();
  String sourceField();
  String sourceFieldType();
}
