/*
 * Copies values from a source object into a DTO by reflection, driven by annotations on the DTO's
 * setters. infuse resolves the DTO class and reads its SourceTypeInfuser for the default source
 * type. It then passes each one-argument set method to fill, sequentially or on a parallel stream.
 * fill derives a value for each recognised annotation and invokes the setter. InfuseFieldInfuser
 * recurses through a new Infuser for the nested DTO type, keeping the async flag.
 */
package xyz.welteren.gosu.ginfuser;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.lang.reflect.java.IJavaType;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.stream.Stream;

import xyz.welteren.gosu.ginfuser.annotation.CalculatedFieldInfuser;
import xyz.welteren.gosu.ginfuser.annotation.DateFieldInfuser;
import xyz.welteren.gosu.ginfuser.annotation.InfuseFieldInfuser;
import xyz.welteren.gosu.ginfuser.annotation.SourceTypeInfuser;
import xyz.welteren.gosu.ginfuser.annotation.StringConstantInfuser;
import xyz.welteren.gosu.ginfuser.annotation.StringFieldInfuser;

/**
 * Fills a DTO from a source object, as the annotations on the DTO's setters say. Getter and setter
 * carry the same annotation, so the setters alone are read and each property is filled once.
 */
public class Infuser implements IGosuClassObject {

  static {
    GosuClassPathThing.init();
  }

  public static class Builder implements IGosuClassObject {
    final LazyTypeResolver targetType;
    boolean async;

    Builder(LazyTypeResolver targetType) {
      this.targetType = targetType;
    }

    /**
     * Fills the properties concurrently; infuse returns once all are filled.
     */
    public Builder async() {
      async = true;
      return this;
    }

    public Infuser build() {
      return new Infuser(targetType, async);
    }

    public IType getIntrinsicType() {
      return GosuRuntimeMethods.getType(this);
    }
  }

  final LazyTypeResolver targetType;
  final boolean async;

  Infuser(LazyTypeResolver targetType, boolean async) {
    this.targetType = targetType;
    this.async = async;
  }

  public static Builder getBuilder(LazyTypeResolver targetType) {
    return new Builder(targetType);
  }

  public Object infuse(Object source, Object target) {
    final var targetClass = ((IJavaType) targetType.get()).getBackingClass();
    // Precondition: the DTO class carries SourceTypeInfuser, whose sourceType is the fallback type
    // for every read.
    final var sourceType = ((SourceTypeInfuser) targetClass.getAnnotation(SourceTypeInfuser.class)).sourceType();
    // getMethods includes inherited public methods, so any public set method with one parameter
    // qualifies, annotated or not.
    final var setters = Stream.of(targetClass.getMethods())
        .filter(method -> method.getName().startsWith("set") && method.getParameterCount() == 1);

    (async ? setters.parallel() : setters).forEach(setter -> {
      try {
        fill(setter, source, target, sourceType);
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException(e);
      }
    });
    return target;
  }

  void fill(Method setter, Object source, Object target, String sourceType) throws ReflectiveOperationException {
    // A setter with several recognised annotations is invoked once for each of them, and each call
    // overwrites the previous value.
    for (var annotation : setter.getAnnotations()) {
      final Object value;
      if (annotation instanceof StringConstantInfuser constant) {
        value = constant.value();
      } else if (annotation instanceof StringFieldInfuser field) {
        final var read = read(source, field.sourceType(), field.sourceField(), sourceType);
        // An empty defaultValue means null. A missing source value with default "n/a" sets "n/a".
        value = read != null ? read : orNull(field.defaultValue());
      } else if (annotation instanceof DateFieldInfuser field) {
        final var date = (Date) read(source, field.sourceType(), field.sourceField(), sourceType);
        // SimpleDateFormat keeps mutable state, so one is made per value instead of being shared
        // across parallel fills.
        value = date != null ? new SimpleDateFormat("yyyy-MM-dd").format(date) : orNull(field.defaultValue());
      } else if (annotation instanceof CalculatedFieldInfuser calculated) {
        // The support class needs a public no-arg constructor and a public calculateMethod taking
        // (Object, Object). A fresh instance is made for each call.
        final var support = javaClass(calculated.supportClass());
        value = support.getMethod(calculated.calculateMethod(), Object.class, Object.class)
            .invoke(support.getConstructor().newInstance(), source, target);
      } else if (annotation instanceof InfuseFieldInfuser field) {
        final var nested = read(source, field.sourceType(), field.sourceField(), sourceType);
        // The nested DTO type is the setter's parameter type. It needs a public no-arg constructor
        // and its own SourceTypeInfuser.
        final var nestedType = setter.getParameterTypes()[0];
        value = nested == null ? null : new Infuser(new ClassLazyTypeResolver(nestedType), async)
            .infuse(nested, nestedType.getConstructor().newInstance());
      } else {
        // Annotations of other kinds leave the setter uninvoked for that annotation.
        continue;
      }
      setter.invoke(target, value);
    }
  }

  /**
   * Reads a property by its Gosu name, e.g. Field1 through getField1(), on the property's own
   * source type or, when that is empty, the DTO's.
   */
  static Object read(Object source, String propertySourceType, String property, String sourceType)
      throws ReflectiveOperationException {
    final var type = javaClass(propertySourceType.isEmpty() ? sourceType : propertySourceType);
    // The getter is looked up on the named type but invoked on source, so source must be an
    // instance of that type.
    return type.getMethod("get" + property).invoke(source);
  }

  static Class<?> javaClass(String typeName) {
    // Type names are resolved through the Gosu type system in the "_default_" module and must be
    // backed by a Java class.
    return ((IJavaType) TypeSystem.getByFullName(typeName, "_default_")).getBackingClass();
  }

  static String orNull(String defaultValue) {
    return defaultValue.isEmpty() ? null : defaultValue;
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
