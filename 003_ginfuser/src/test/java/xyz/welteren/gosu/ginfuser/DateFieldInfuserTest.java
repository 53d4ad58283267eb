/*
 * Tests how SampleClass's StartDate reaches SampleDTO. A set date must come out as the string
 * "2020-03-17" in Date, an unset date must leave Date null, and Date2 must read "2021-03-17" with
 * nothing set on the source. Each test builds a fresh async infuser and infuses into a new DTO, so
 * no state carries between tests.
 */
package xyz.welteren.gosu.ginfuser;

import gw.date.Month;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreDateEnhancement;
import gw.lang.reflect.IType;
import gw.lang.reflect.SimpleTypeLazyTypeResolver;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.test.TestClass;

import java.util.Date;
import java.util.TimeZone;

import xyz.welteren.gosu.ginfuser.business.SampleClass;
import xyz.welteren.gosu.ginfuser.dto.SampleDTO;

public class DateFieldInfuserTest extends TestClass implements IGosuClassObject {

  static {
    GosuClassPathThing.init();
  }

  public void testDateFieldValue() {
    SampleClass sampleClass = new SampleClass();

    // Midnight on 17 March 2020, with the null TimeZone handed straight to
    // CoreDateEnhancement.create.
    Date testDate = CoreDateEnhancement.create(2020, Month.MARCH, 17, 0, 0, 0, 0, (TimeZone) null);
    sampleClass.setStartDate(testDate);

    SampleDTO sampleDto = (SampleDTO) Infuser.getBuilder(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.ginfuser.dto.SampleDTO", "_default_"))
        .async()
        .build()
        .infuse(sampleClass, new SampleDTO());

    TestClass.assertEquals("2020-03-17", sampleDto.getDate());
  }

  public void testDateFieldDefault() {
    SampleClass sampleClass = new SampleClass();
    SampleDTO sampleDto = (SampleDTO) Infuser.getBuilder(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.ginfuser.dto.SampleDTO", "_default_"))
        .async()
        .build()
        .infuse(sampleClass, new SampleDTO());

    // The source has neither start nor end date set, so the "2021-03-17" value cannot come from
    // SampleClass.
    TestClass.assertEquals("2021-03-17", sampleDto.getDate2());
  }

  public void testDateFieldNull() {
    SampleClass sampleClass = new SampleClass();
    SampleDTO sampleDto = (SampleDTO) Infuser.getBuilder(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.ginfuser.dto.SampleDTO", "_default_"))
        .async()
        .build()
        .infuse(sampleClass, new SampleDTO());

    // StartDate was never set, so a null source date must leave Date null rather than format a
    // value.
    TestClass.assertNull(sampleDto.getDate());
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

}
