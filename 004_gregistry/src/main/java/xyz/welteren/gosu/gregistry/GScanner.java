package xyz.welteren.gosu.gregistry;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.function.Function1;
import gw.lang.function.Function3;
import gw.lang.function.IFunction1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.welteren.gosu.gregistry.impl.AnnotationProcessorV9;
import xyz.welteren.gosu.gregistry.impl.SimpleAnnotationMeta2;

import static xyz.welteren.gosu.gregistry.impl.AnnotationProcessorV9.javaClass;

/**
 * Finds the classes that carry an annotation and runs a callback over them.
 */
public class GScanner implements IGosuClassObject {
  static {
    GosuClassPathThing.init();
  }

  /**
   * The context key under which process stores how many classes of an annotation, by its full name,
   * it handed to the callback.
   */
  public static final IFunction1 CTX_CLASS_INDEX = new Function1() {
    public Object invoke(Object annotationName) {
      return annotationName + ".classIndex";
    }
  };

  private static final GScanner INSTANCE = new GScanner();

  /**
   * What process leaves behind: the context it was given, with the class index stored.
   */
  public static class Output implements IGosuClassObject {
    final Map<String, Object> context;

    Output(Map<String, Object> context) {
      this.context = context;
    }

    public Map<String, Object> getContext() {
      return context;
    }

    public IType getIntrinsicType() {
      return GosuRuntimeMethods.getType(this);
    }
  }

  public static GScanner getInstance() {
    return INSTANCE;
  }

  public static void clearCache() {
    AnnotationProcessorV9.getInstance().clearMeta();
  }

  public static void clearCacheByType(LazyTypeResolver annotationTypeResolver, IType annotationType) {
    AnnotationProcessorV9.getInstance().clearMeta(annotationType);
  }

  public List<IAnnotationMetaBase> extract(LazyTypeResolver annotationTypeResolver, IType annotationType) {
    return AnnotationProcessorV9.getInstance().processMeta(annotationType);
  }

  public Output process(LazyTypeResolver annotationResolver, LazyTypeResolver baseTypeResolver, Function3 callback) {
    return process(annotationResolver, baseTypeResolver, annotationResolver.get(), TypeSystem.get(SimpleAnnotationMeta2.class),
        new HashMap<>(), callback, true);
  }

  /**
   * Hands each class that carries the annotation to the callback, with the context and the
   * annotation instance, until the callback returns false. Every such class must be of the base type.
   * With isInstance the callback gets a new instance of the class, which must be Serializable; else
   * it gets the class's type.
   */
  public Output process(LazyTypeResolver annotationResolver, LazyTypeResolver baseTypeResolver, IType annotationType,
      IType metaType, Map<String, Object> context, Function3 callback, boolean isInstance) {
    final var baseClass = javaClass(baseTypeResolver.get());
    final var classIndexKey = (String) CTX_CLASS_INDEX.invoke(annotationType.getName());
    var classIndex = 0;
    context.put(classIndexKey, classIndex);
    for (var meta : extract(annotationResolver, annotationType)) {
      final var annotatedClass = javaClass(meta.getClassType());
      if (!baseClass.isAssignableFrom(annotatedClass)) {
        throw new ExpectedTypeException("%s is not a %s".formatted(annotatedClass.getName(), baseClass.getName()));
      }
      Object annotated = meta.getClassType();
      if (isInstance) {
        if (!Serializable.class.isAssignableFrom(annotatedClass)) {
          throw new ObjectMustBeSerializableException("%s must be Serializable".formatted(annotatedClass.getName()));
        }
        try {
          annotated = annotatedClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
          throw new RuntimeException(e);
        }
      }
      context.put(classIndexKey, ++classIndex);
      if (!Boolean.TRUE.equals(callback.invoke(context, meta.getAnnotationInfo(), annotated))) {
        break;
      }
    }
    return new Output(context);
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
