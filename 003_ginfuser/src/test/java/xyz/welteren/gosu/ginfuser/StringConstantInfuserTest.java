/*
 * Checks that SampleDTO's Dummy property reads "Constant" after infusing a SampleClass with
 * nothing set, so the value cannot come from the source object.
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

public class StringConstantInfuserTest extends TestClass implements IGosuClassObject {

  static {
    GosuClassPathThing.init();
  }

  public void testStringConstantValue() {
    SampleClass sampleClass = new SampleClass();

    // Built the same way as in the other tests: a lazy resolver naming SampleDTO, async mode, then
    // build and infuse into a new DTO.
    SampleDTO sampleDto = (SampleDTO) Infuser.getBuilder(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.ginfuser.dto.SampleDTO", "_default_"))
        .async()
        .build()
        .infuse(sampleClass, new SampleDTO());

    TestClass.assertEquals("Constant", sampleDto.getDummy());
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

}
