package xyz.welteren.gosu.gregistry;

import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;

import java.lang.annotation.Annotation;

/**
 * An annotation found on a class.
 */
public interface IAnnotationMetaBase extends IGosuClassObject {
  /**
   * The annotation instance found on the class.
   */
  Annotation getAnnotationInfo();

  /**
   * The type of the class that carries the annotation.
   */
  IType getClassType();
}
