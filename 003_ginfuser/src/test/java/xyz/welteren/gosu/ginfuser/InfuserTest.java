/*
 * Checks that a synchronous Infuser fills a sample DTO from a business object, including a nested
 * DTO built from its sub-object.
 */
package xyz.welteren.gosu.ginfuser;

import gw.lang.reflect.SimpleTypeLazyTypeResolver;
import gw.test.TestClass;

import xyz.welteren.gosu.ginfuser.business.SampleClass;
import xyz.welteren.gosu.ginfuser.business.SampleClass2;
import xyz.welteren.gosu.ginfuser.dto.SampleDTO;

public class InfuserTest extends TestClass {

  /**
   * Without async() the properties are filled one after another, the nested DTO included.
   */
  public void testInfuseWithoutAsync() {
    SampleClass sampleClass = new SampleClass();
    sampleClass.setField1("Field1");
    sampleClass.setSubClass(new SampleClass2());

    // The resolver names SampleDTO by its full name in the "_default_" module, the same type as
    // the target instance passed in.
    SampleDTO sampleDto = (SampleDTO) Infuser.getBuilder(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.ginfuser.dto.SampleDTO", "_default_"))
        .build()
        .infuse(sampleClass, new SampleDTO());

    assertEquals("Field1", sampleDto.getColumn1());
    assertEquals("Constant", sampleDto.getDummy());
    // Nested values come from the fresh SampleClass2, which the test gave no field values.
    assertEquals("no-value", sampleDto.getChildClass().getColumn1());
    assertEquals("Constant2", sampleDto.getChildClass().getDummy());
  }
}
