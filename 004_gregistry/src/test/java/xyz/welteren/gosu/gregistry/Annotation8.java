/*
 * Runtime-retained marker on AnnotatedClass8, which does not implement Serializable.
 */
package xyz.welteren.gosu.gregistry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Annotation8 {}
