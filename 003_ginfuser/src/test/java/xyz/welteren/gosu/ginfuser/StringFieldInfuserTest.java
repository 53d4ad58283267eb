/*
 * Tests the mapping of SampleClass's Field1 to SampleDTO's Column1, and Column2 when nothing is
 * set. A set Field1 must be copied unchanged and an unset one must give "Default1". Column2 must
 * stay null.
 */
package xyz.welteren.gosu.ginfuser;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.SimpleTypeLazyTypeResolver;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.test.TestClass;

import xyz.welteren.gosu.ginfuser.business.SampleClass;
import xyz.welteren.gosu.ginfuser.dto.SampleDTO;

public class StringFieldInfuserTest extends TestClass implements IGosuClassObject {

  static {
    GosuClassPathThing.init();
  }

  public void testStringFieldValue() {
    SampleClass sampleClass = new SampleClass();
    sampleClass.setField1("Field1");

    SampleDTO sampleDto = (SampleDTO) Infuser.getBuilder(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.ginfuser.dto.SampleDTO", "_default_"))
        .async()
        .build()
        .infuse(sampleClass, new SampleDTO());

    TestClass.assertEquals("Field1", sampleDto.getColumn1());
  }

  public void testStringFieldDefault() {
    SampleClass sampleClass = new SampleClass();
    SampleDTO sampleDto = (SampleDTO) Infuser.getBuilder(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.ginfuser.dto.SampleDTO", "_default_"))
        .async()
        .build()
        .infuse(sampleClass, new SampleDTO());

    // Field1 is null on a fresh SampleClass, so "Default1" has to come from the mapping, not the
    // source.
    TestClass.assertEquals("Default1", sampleDto.getColumn1());
  }

  public void testStringFieldNull() {
    SampleClass sampleClass = new SampleClass();
    SampleDTO sampleDto = (SampleDTO) Infuser.getBuilder(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.ginfuser.dto.SampleDTO", "_default_"))
        .async()
        .build()
        .infuse(sampleClass, new SampleDTO());

    // Uses the same empty source as the previous test. Column2, unlike Column1, gets no default
    // and is expected to stay null.
    TestClass.assertNull(sampleDto.getColumn2());
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

}
