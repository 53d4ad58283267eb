/*
 * Checks that GScanner.process, asked for types rather than instances, passes the IType of each
 * Annotation5 class to the callback. With Object as the base type, every class passes the
 * assignability check. The callback returns true, which keeps the loop going.
 */
package xyz.welteren.gosu.gregistry;

import gw.lang.function.Function3;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.SimpleTypeLazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.test.TestClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.welteren.gosu.gregistry.impl.SimpleAnnotationMeta2;

public class GScannerTypeTest extends TestClass {

  /**
   * With the boolean false the callback gets each class's type, in a stable order, and no instance is
   * made.
   */
  public void testProcessHandsOnTypes() {
    final List<Object> handed = new ArrayList<>();
    GScanner.getInstance().process(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation5", "_default_"),
        ClassLazyTypeResolver.Object, TypeSystem.get(Annotation5.class), TypeSystem.get(SimpleAnnotationMeta2.class),
        new HashMap<>(), new Function3() {
          public Object invoke(Object context, Object annotation, Object type) {
            handed.add(type);
            return true;
          }
        }, false);

    // processMeta sorts the class names, so AnnotatedClass1 precedes AnnotatedClass2. Any other
    // scanned class carrying Annotation5 would also appear in this list.
    assertEquals(List.<IType>of(TypeSystem.get(AnnotatedClass1.class), TypeSystem.get(AnnotatedClass2.class)), handed);
  }
}
