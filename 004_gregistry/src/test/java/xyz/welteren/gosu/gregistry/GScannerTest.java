/*
 * Tests the annotation scanner against fixture annotations and annotated classes. The extract
 * tests check the metadata built for an annotation type. The cache tests check that
 * clearCacheByType drops only the named type's metadata, as read back through
 * AnnotationProcessorV9.retrieveMeta. The process tests pass a three-argument callback and check
 * what it receives: the context map, the annotation instance and the annotated instance. Every
 * type is looked up in the "_default_" module, once as an IType and once as a
 * SimpleTypeLazyTypeResolver of the same name. The scanner cache is emptied before each test, so
 * no test sees metadata left by another.
 */
package xyz.welteren.gosu.gregistry;

import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Function3;
import gw.lang.function.IBlock;
import gw.lang.function.Procedure0;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.SimpleTypeLazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.test.TestClass;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements IGosuClassObject so that getIntrinsicType can report the runtime Gosu type of the
 * test instance.
 */
public class GScannerTest extends TestClass implements IGosuClassObject {

  static {
    // A static initializer runs once when the class is loaded, so this call has run before any
    // test method looks types up through TypeSystem.
    GosuClassPathThing.init();
  }

  /**
   * Adapts a Gosu block to a Runnable.
   */
  public static class RunnableProxy implements Runnable, IGosuClassObject {
    /**
     * The wrapped block; run calls it with no arguments, so it must be a block that takes none.
     */
    final IBlock _block;
    /**
     * Set in the static initializer to the fully qualified name of Runnable, the interface this
     * proxy implements.
     */
    static final String $REDRUM;

    static {
      GosuClassPathThing.init();
      $REDRUM = "java.lang.Runnable";
    }

    public RunnableProxy(IBlock block) {
      _block = block;
    }

    @Override
    public String toString() {
      // Delegates to the block, so any message that prints the proxy shows the block itself.
      return _block.toString();
    }

    @Override
    public void run() {
      // Calls the block with an empty argument array. Whatever the block throws is what
      // assertCausesException checks for.
      _block.invokeWithArgs(new Object[0]);
    }

    public IType getIntrinsicType() {
      // Returns the runtime Gosu type of this proxy instance.
      return GosuRuntimeMethods.getType(this);
    }
  }
  
  @Override
  public void beforeTestMethod() {
    super.beforeTestMethod();
    // Empties the scanner cache after the base setup. The clear-by-type tests and
    // testNoClassAnnotated depend on starting with nothing extracted.
    GScanner.clearCache();
  }

  @Override
  public void afterTestMethod(Throwable thrown) {
    // Only delegates to the base teardown; the scanner cache is not touched here, because
    // beforeTestMethod clears it.
    super.afterTestMethod(thrown);
  }
  
  public void testAnnotation1ExtractCount() {
    // extract takes both the resolver and the IType of the same annotation and returns an iterable
    // of metadata entries.
    final var list = GScanner.getInstance().extract(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation1","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_")));
    // Expects exactly one entry for Annotation1. testAnnotation1ExtractMetaClassType shows that
    // this entry belongs to AnnotatedClass1.
    assertEquals(1, CoreIterableEnhancement.getCount(list, new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.IAnnotationMetaBase","_default_")));
  }
  
  public void testAnnotation1ExtractMeta() {
    final var list = GScanner.getInstance().extract(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation1","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_")));
    // The entry's concrete class must be SimpleAnnotationMeta2, the same meta type that the
    // process tests pass in explicitly.
    assertTrue(((IAnnotationMetaBase) CoreIterableEnhancement.first(list, new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.IAnnotationMetaBase","_default_"))) instanceof xyz.welteren.gosu.gregistry.impl.SimpleAnnotationMeta2);
  }
  
  public void testAnnotation1ExtractMetaAnnotation() {
    final var list = GScanner.getInstance().extract(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation1","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_")));
    final var meta = ((IAnnotationMetaBase) CoreIterableEnhancement.first(list, new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.IAnnotationMetaBase","_default_")));
    // getAnnotationInfo returns the annotation instance itself, so it can be tested with
    // instanceof Annotation1.
    assertTrue(meta.getAnnotationInfo() instanceof xyz.welteren.gosu.gregistry.Annotation1);
  }
  
  public void testAnnotation1ExtractMetaClassType() {
    final var list = GScanner.getInstance().extract(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation1","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_")));
    final var meta = ((IAnnotationMetaBase) CoreIterableEnhancement.first(list, new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.IAnnotationMetaBase","_default_")));
    // getClassType must equal the IType of the annotated class, looked up by the same full name
    // and module.
    assertEquals(((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.AnnotatedClass1","_default_")), meta.getClassType());
  }  
  
  public void testClearByTypeMetaTypeAnnotation1() {
    /**
     * 1. Extract meta for class1
     * 2. Extract meta for class2
     * 3. Clear cache for class1
     * 4. Call retrieveMeta with class1 (return null)
     * 5. Call retrieveMeta with class2 (return instance)
     */
    GScanner.getInstance().extract(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation1","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_")));
    GScanner.getInstance().extract(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation2","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation2","_default_")));
    // Both types were extracted first, so the two checks below show that only Annotation1 is
    // dropped. The cleared type is expected to give null, not an empty list.
    GScanner.clearCacheByType(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation1","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_")));
    assertNull(xyz.welteren.gosu.gregistry.impl.AnnotationProcessorV9.getInstance().retrieveMeta(((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_"))));
    assertNotNull(xyz.welteren.gosu.gregistry.impl.AnnotationProcessorV9.getInstance().retrieveMeta(((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation2","_default_"))));
  }    
  
  public void testClearByTypeMetaTypeAnnotation1Value() {
    /**
     * 1. Extract meta for class1
     * 2. Extract meta for class2
     * 3. Clear cache for class2
     * 4. Call retrieveMeta with class1 (return instance)
     */
    GScanner.getInstance().extract(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation1","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_")));
    GScanner.getInstance().extract(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation2","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation2","_default_")));
    GScanner.clearCacheByType(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation2","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation2","_default_")));
    // Annotation2 is the type cleared here, so Annotation1's metadata should still be cached from
    // the first extract.
    final var list = xyz.welteren.gosu.gregistry.impl.AnnotationProcessorV9.getInstance().retrieveMeta(((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_")));
    // The null guard means a null result fails the instanceof check instead of being passed to
    // first.
    assertTrue(((IAnnotationMetaBase) (list == null ? null : CoreIterableEnhancement.first(list, new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.IAnnotationMetaBase","_default_")))) instanceof xyz.welteren.gosu.gregistry.impl.SimpleAnnotationMeta2);
  }    
  
  public void testClearByTypeMetaTypeAnnotation2() {
    /**
     * 1. Extract meta for class1
     * 2. Extract meta for class2
     * 3. Clear cache for class2
     * 4. Call retrieveMeta with class1 (return instance)
     * 5. Call retrieveMeta with class2 (return null)
     */
    GScanner.getInstance().extract(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation1","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_")));
    GScanner.getInstance().extract(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation2","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation2","_default_")));
    // The clear targets Annotation2, the opposite of testClearByTypeMetaTypeAnnotation1, so the
    // expected null and non-null results swap.
    GScanner.clearCacheByType(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation2","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation2","_default_")));
    assertNull(xyz.welteren.gosu.gregistry.impl.AnnotationProcessorV9.getInstance().retrieveMeta(((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation2","_default_"))));
    assertNotNull(xyz.welteren.gosu.gregistry.impl.AnnotationProcessorV9.getInstance().retrieveMeta(((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_"))));
  } 
  
  public void testClearByTypeMetaTypeAnnotation2Value() {
    /**
     * 1. Extract meta for class1
     * 2. Extract meta for class2
     * 3. Clear cache for class2
     * 4. Call retrieveMeta with class2 (return null)
     */
    GScanner.getInstance().extract(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation1","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_")));
    GScanner.getInstance().extract(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation2","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation2","_default_")));
    GScanner.clearCacheByType(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation2","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation2","_default_")));
    // Reads back the type that was just cleared.
    final var list = xyz.welteren.gosu.gregistry.impl.AnnotationProcessorV9.getInstance().retrieveMeta(((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation2","_default_")));
    // Passes when retrieveMeta gives null, because the guard then yields null directly.
    assertTrue(((IAnnotationMetaBase) (list == null ? null : CoreIterableEnhancement.first(list, new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.IAnnotationMetaBase","_default_")))) == null);
  }  
  
  public void testNoClassAnnotated() {
    // Annotation4 is never extracted in this test, and the cache was emptied beforehand.
    final var list = xyz.welteren.gosu.gregistry.impl.AnnotationProcessorV9.getInstance().retrieveMeta(((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation4","_default_")));    
    // A count of zero is accepted whether the result is null or an empty iterable.
    assertEquals(list == null ? 0 : CoreIterableEnhancement.getCount(list, new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.IAnnotationMetaBase","_default_")), 0);
  }  

  public void testAnnotationInterfaceExtract() {
    // Annotation3 is extracted and read back through the processor, and the entry is expected to
    // be a SimpleAnnotationMeta2 like the others.
    GScanner.getInstance().extract(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation3","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation3","_default_")));
    final var list = xyz.welteren.gosu.gregistry.impl.AnnotationProcessorV9.getInstance().retrieveMeta(((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation3","_default_")));
    assertTrue(((IAnnotationMetaBase) (list == null ? null : CoreIterableEnhancement.first(list, new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.IAnnotationMetaBase","_default_")))) instanceof xyz.welteren.gosu.gregistry.impl.SimpleAnnotationMeta2);
  }  
  
  public void testAnnotationInterfaceExecute() {
    // Runs the block through the proxy and passes only if ExpectedTypeException is thrown.
    assertCausesException(new RunnableProxy(new AnnotationInterfaceBlock()), ExpectedTypeException.class);
  }
  
  /**
   * Wrapped in a Procedure0 so that the process call runs inside RunnableProxy.run, where
   * assertCausesException can catch what it throws.
   */
  public class AnnotationInterfaceBlock extends Procedure0 {
    
    public class AnnotationInterfaceFilter extends Function3 {
      
      @Override
      public final Object invoke(Object context, Object _annotation, Object _class) {
        // Returns false. The test depends only on the exception, not on this value.
        return false;
      }
      
    } 

    @Override
    public final void invoke() {
      // Uses the seven-argument process: annotation resolver, target resolver, annotation IType,
      // meta IType, context map, callback and a boolean flag. The test expects Annotation3 with
      // AnnotatedClass2 as target to raise ExpectedTypeException.
      GScanner.getInstance().process(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation3","_default_"), new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.AnnotatedClass2","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation3","_default_")), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.impl.SimpleAnnotationMeta2","_default_")), new HashMap<String, Object>(), new AnnotationInterfaceFilter(), true);
    } 
    
  }
  
  public void testAnnotationExecuteContext() {
    // The map passed as context; its entry is checked from inside the callback.
    final var context = new HashMap<String, Object>();
    context.put("CTX", "THE_CTX");
    // The assertions sit inside the callbacks, so each of these tests only checks something if
    // process actually calls its callback.
    GScanner.getInstance().process(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation1","_default_"), new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.AnnotatedClass1","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_")), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.impl.SimpleAnnotationMeta2","_default_")), context, new ExecuteContextBlock(), true);
  }
  
  public class ExecuteContextBlock extends Function3 {

    @Override
    public final Object invoke(Object context_, Object _annotation, Object _class) {
      // The first callback argument is expected to be the context map the test passed in, still
      // holding "CTX".
      assertEquals(((Map) context_).get("CTX"), "THE_CTX");
      return false;
    }
    
  }
  
  public void testAnnotationExecuteAnnotationType() {
    GScanner.getInstance().process(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation1","_default_"), new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.AnnotatedClass1","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_")), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.impl.SimpleAnnotationMeta2","_default_")), new HashMap<String, Object>(), new ExecuteAnnotationTypeBlock(), true);
  }
  
  public class ExecuteAnnotationTypeBlock extends Function3 {

    @Override
    public final Object invoke(Object context_, Object _annotation, Object _class) {
      // The second callback argument is the annotation instance found on the class.
      assertTrue(_annotation instanceof Annotation1);
      return false;
    }
    
  }

  public void testAnnotationExecuteInstanceType() {
    GScanner.getInstance().process(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation1","_default_"), new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.AnnotatedClass1","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_")), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.impl.SimpleAnnotationMeta2","_default_")), new HashMap<String, Object>(), new ExecuteInstanceTypeBlock(), true);
  }
  
  public class ExecuteInstanceTypeBlock extends Function3 {
    
    @Override
    public final Object invoke(Object context_, Object _annotation, Object _class) {
      // The third argument is an instance of the annotated class, not its type, hence the
      // instanceof check against AnnotatedClass1.
      assertTrue(_class instanceof AnnotatedClass1);
      return false;
    }
    
  }
  
  public void testAnnotation1PropValue() {
    GScanner.getInstance().process(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation1","_default_"), new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.AnnotatedClass1","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation1","_default_")), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.impl.SimpleAnnotationMeta2","_default_")), new HashMap<String, Object>(), new PropValueBlock(), true);
  }
  
  public class PropValueBlock extends Function3 {
    
    @Override
    public final Object invoke(Object context_, Object _annotation, Object _class) {
      // An unexpected annotation type fails at once with its own message instead of a cast error.
      if (_annotation instanceof Annotation1) {
        var prop1 = ((Annotation1) _annotation).prop1();
        // prop1 is compared as the String "2", so a numeric value would fail.
        assertEquals("2", prop1);
      } else {
        throw new AssertionError("Invalid annotation type.");
      }
      return false;
    }
    
  }  
  
  public void testAnnotationExecuteRecursive() {
    // A one-element array lets the inner callback class increment a counter that the test can read
    // afterwards.
    final var count = new int[]{0};
    // ClassLazyTypeResolver.Object is the target resolver, so the target type is Object rather
    // than a particular fixture class.
    GScanner.getInstance().process(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation5","_default_"), ClassLazyTypeResolver.Object, ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation5","_default_")), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.impl.SimpleAnnotationMeta2","_default_")), new HashMap<String, Object>(), new RecursiveBlock(count), true);
    // With the callback returning true, two calls are expected. The same call in
    // testAnnotationExecuteNotRecursive, whose callback returns false, expects one.
    assertEquals(count[0], 2);
  }  
  
  public class RecursiveBlock extends Function3 {
    
    private final int[] count;
    
    public RecursiveBlock(int[] count) {
      this.count = count;
    }
    
    @Override
    public final Object invoke(Object context_, Object _annotation, Object _class) {
      count[0]++;
      // Returning true here is the only difference from NotRecursiveBlock, and it yields the
      // second call.
      return true;
    }
    
  }
  
  public void testAnnotationExecuteNotRecursive() {
    final var count = new int[]{0};
    GScanner.getInstance().process(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation5","_default_"), ClassLazyTypeResolver.Object, ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation5","_default_")), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.impl.SimpleAnnotationMeta2","_default_")), new HashMap<String, Object>(), new NotRecursiveBlock(count), true);
    // The callback returns false and one call is expected, compared with two when it returns true.
    assertEquals(count[0], 1);
  }  
  
  public class NotRecursiveBlock extends Function3 {
    
    private final int[] count;
    
    public NotRecursiveBlock(int[] count) {
      this.count = count;
    }    
    
    @Override
    public final Object invoke(Object context_, Object _annotation, Object _class) {
      count[0]++;
      return false;
    }
    
  }

  public void testAnnotationExecuteInterface() {
    // The target resolver names the interface IAnnotation6, so the instances passed to the
    // callback are expected to implement it.
    GScanner.getInstance().process(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation6","_default_"), new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.IAnnotation6","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation6","_default_")), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.impl.SimpleAnnotationMeta2","_default_")), new HashMap<String, Object>(), new InterfaceBlock(), true);
  }
  
  public class InterfaceBlock extends Function3 {
    
    @Override
    public final Object invoke(Object context_, Object _annotation, Object _class) {
      assertTrue(_class instanceof IAnnotation6);
      return true;
    }
    
  }
  
  public void testExecParameterOnly() {
    final var isProcessed = new boolean[] {false};
    // The three-argument process takes only the annotation resolver, the target resolver and the
    // callback. The test checks only that the callback ran at least once.
    GScanner.getInstance().process(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation6","_default_"), new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.IAnnotation6","_default_"), new ParameterOnlyBlock(isProcessed));
    assertTrue(isProcessed[0]);
  }
  
  public class ParameterOnlyBlock extends Function3 {
    private final boolean[] isProcessed;
    
    public ParameterOnlyBlock(boolean[] isProcessed) {
      this.isProcessed = isProcessed;
    }
    
    @Override
    public final Object invoke(Object context_, Object _annotation, Object _class) {
      isProcessed[0] = true;
      return true;
    }
    
  }
  
  public void testClassIndexForAnnotation6() {
    // This overload returns an output object whose context the test can read after processing.
    final var output = GScanner.getInstance().process(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation6","_default_"), new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.IAnnotation6","_default_"), new ClassIndexAnnotation6Block());
    // The key is built by CTX_CLASS_INDEX from the annotation type's full name. The value is read
    // from the returned context, not from a map passed in.
    final var classIndex = output.getContext().get(GScanner.CTX_CLASS_INDEX.invoke(((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation6","_default_")).getName()));
    // The value is read as an int whether it is stored as an Integer or converted from another box
    // or a string. Two is expected for Annotation6 with IAnnotation6 as target.
    assertEquals(2, classIndex instanceof Integer ? ((Integer) classIndex).intValue() : TypeAsTransformer.convertToPrimitiveFromBoxOrString_int(classIndex));
  }
  
  public class ClassIndexAnnotation6Block extends Function3 {
    
    @Override
    public final Object invoke(Object context_, Object _annotation, Object _class) {
      return true;
    }
    
  }
  
  public void testClassIndexForAnnotation7() {
    final var output = GScanner.getInstance().process(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation7","_default_"), ClassLazyTypeResolver.Object, new ClassIndexAnnotation7Block());
    // Same lookup as for Annotation6, but with Object as target.
    final var classIndex = output.getContext().get(GScanner.CTX_CLASS_INDEX.invoke(((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation7","_default_")).getName()));
    // One is expected here, compared with two for Annotation6.
    assertEquals(1, classIndex instanceof Integer ? ((Integer) classIndex).intValue() : TypeAsTransformer.convertToPrimitiveFromBoxOrString_int(classIndex));
  }
  
  public class ClassIndexAnnotation7Block extends Function3 {
    
    @Override
    public final Object invoke(Object context_, Object _annotation, Object _class) {
      return true;
    }
    
  }   
  
  public void testNonSerializedAnnotatedClass() {
    // Passes only if processing Annotation8 on AnnotatedClass8 throws
    // ObjectMustBeSerializableException.
    assertCausesException(new RunnableProxy(new NonSerializedBlock()), ObjectMustBeSerializableException.class);
  }  

  public IType getIntrinsicType() {
    // Reports the runtime Gosu type of this test instance, as RunnableProxy does for itself.
    return GosuRuntimeMethods.getType(this);
  }
  
  /**
   * Wrapped in a Procedure0 like AnnotationInterfaceBlock, so the expected exception is raised
   * inside RunnableProxy.run.
   */
  public class NonSerializedBlock extends Procedure0 {
    
    public class NonSerializedProcessBlock extends Function3 {
      
      @Override
      public final Object invoke(Object context, Object _annotation, Object _class) {
        return true;
      }
      
    } 

    @Override
    public final void invoke() {
      // The callback always returns true. The test depends only on the exception raised for
      // AnnotatedClass8.
      GScanner.getInstance().process(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.Annotation8","_default_"), new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.gregistry.AnnotatedClass8","_default_"), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.Annotation8","_default_")), ((IType) TypeSystem.getByFullName("xyz.welteren.gosu.gregistry.impl.SimpleAnnotationMeta2","_default_")), new HashMap<String, Object>(), new NonSerializedProcessBlock(), true);
    } 
    
  }
  
}
