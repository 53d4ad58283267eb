package xyz.welteren.gosu.gregistry.impl;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.lang.reflect.java.IJavaType;

import io.github.classgraph.ClassGraph;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import xyz.welteren.gosu.gregistry.IAnnotationMetaBase;

/**
 * Finds the classes and interfaces on the class path that carry an annotation, and keeps, per
 * annotation type, the metas found.
 */
@SuppressWarnings("unchecked")
public class AnnotationProcessorV9 implements IGosuClassObject {
  static {
    GosuClassPathThing.init();
  }

  private static final AnnotationProcessorV9 INSTANCE = new AnnotationProcessorV9();

  /**
   * The names of the classes that carry each annotation, by the annotation's class name.
   */
  final Map<String, List<String>> annotatedClasses = new ConcurrentHashMap<>();

  /**
   * The metas kept, by the annotation's class name.
   */
  final Map<String, List<IAnnotationMetaBase>> metas = new ConcurrentHashMap<>();

  AnnotationProcessorV9() {
    try (final var scan = new ClassGraph().enableClassInfo().enableAnnotationInfo().scan()) {
      for (var classInfo : scan.getAllClasses()) {
        for (var annotationInfo : classInfo.getAnnotationInfo()) {
          annotatedClasses.computeIfAbsent(annotationInfo.getName(), name -> new ArrayList<>()).add(classInfo.getName());
        }
      }
    }
  }

  public static AnnotationProcessorV9 getInstance() {
    return INSTANCE;
  }

  /**
   * The metas kept for the annotation type, or null when none are kept.
   */
  public List<IAnnotationMetaBase> retrieveMeta(IType annotationType) {
    return metas.get(javaClass(annotationType).getName());
  }

  /**
   * The metas of every class that carries the annotation, in the order of the class names; kept
   * until cleared.
   */
  public List<IAnnotationMetaBase> processMeta(IType annotationType) {
    final var annotationClass = (Class<? extends Annotation>) javaClass(annotationType);
    return metas.computeIfAbsent(annotationClass.getName(), name -> annotatedClasses.getOrDefault(name, List.of())
        .stream()
        .sorted()
        .map(className -> TypeSystem.getByFullName(className, "_default_"))
        .map(type -> (IAnnotationMetaBase) new SimpleAnnotationMeta2(javaClass(type).getAnnotation(annotationClass), type))
        .collect(Collectors.toList()));
  }

  public void clearMeta() {
    metas.clear();
  }

  public void clearMeta(IType annotationType) {
    metas.remove(javaClass(annotationType).getName());
  }

  public static Class<?> javaClass(IType type) {
    return ((IJavaType) type).getBackingClass();
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
