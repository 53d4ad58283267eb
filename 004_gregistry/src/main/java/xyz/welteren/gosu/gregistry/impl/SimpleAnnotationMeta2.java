/*
 * Pairs an annotation instance with the type that carries it, as built by
 * AnnotationProcessorV9.processMeta for each annotated class, with both fields fixed at
 * construction. GScanner passes getAnnotationInfo to its callback. It uses getClassType both for
 * the base-type check and as the callback argument when no instance is wanted.
 */
package xyz.welteren.gosu.gregistry.impl;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

import java.lang.annotation.Annotation;

import xyz.welteren.gosu.gregistry.IAnnotationMetaBase;

public class SimpleAnnotationMeta2 implements IAnnotationMetaBase, IGosuClassObject {
  static {
    GosuClassPathThing.init();
  }

  final Annotation annotationInfo;
  final IType classType;

  public SimpleAnnotationMeta2(Annotation annotationInfo, IType classType) {
    this.annotationInfo = annotationInfo;
    this.classType = classType;
  }

  @Override
  public Annotation getAnnotationInfo() {
    return annotationInfo;
  }

  @Override
  public IType getClassType() {
    return classType;
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
