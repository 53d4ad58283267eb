/*
 * Tests the nested mapping from SampleClass's SubClass to SampleDTO's ChildClass. A SampleClass2
 * whose Field1 is "SubClassTest" must come out as a child DTO whose Column1 holds that string. A
 * missing SubClass must leave ChildClass null.
 */
package xyz.welteren.gosu.ginfuser;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.SimpleTypeLazyTypeResolver;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.test.TestClass;

import xyz.welteren.gosu.ginfuser.business.SampleClass;
import xyz.welteren.gosu.ginfuser.business.SampleClass2;
import xyz.welteren.gosu.ginfuser.dto.SampleDTO;

public class InfuseFieldInfuserTest extends TestClass implements IGosuClassObject {

  static {
    GosuClassPathThing.init();
  }

  public void testInfuseFieldValue() {
    SampleClass sampleClass = new SampleClass();

    SampleClass2 sample2 = new SampleClass2();
    sampleClass.setSubClass(sample2);

    // Set after the child is attached; the parent holds the same reference, so the value is still
    // seen at infusion.
    sample2.setField1("SubClassTest");

    SampleDTO sampleDto = (SampleDTO) Infuser.getBuilder(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.ginfuser.dto.SampleDTO", "_default_"))
        .async()
        .build()
        .infuse(sampleClass, new SampleDTO());

    TestClass.assertEquals("SubClassTest", sampleDto.getChildClass().getColumn1());
  }

  public void testInfuseFieldNull() {
    SampleClass sampleClass = new SampleClass();

    SampleDTO sampleDto = (SampleDTO) Infuser.getBuilder(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.ginfuser.dto.SampleDTO", "_default_"))
        .async()
        .build()
        .infuse(sampleClass, new SampleDTO());

    // The other test calls getChildClass().getColumn1() directly, which works only because a child
    // is present there; here no child is present, so a null is expected.
    TestClass.assertNull(sampleDto.getChildClass());
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

}
