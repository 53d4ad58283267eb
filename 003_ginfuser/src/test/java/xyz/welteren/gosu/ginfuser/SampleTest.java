/*
 * Fills each source property that the other tests check one at a time: Field1, StartDate, the
 * two-entry nomenclature list and a SampleClass2 child with Field1 set. It then infuses them all
 * into a fresh SampleDTO in one pass and prints the mapped values. Nothing is asserted, so the
 * test fails only when an exception is thrown.
 */
package xyz.welteren.gosu.ginfuser;

import gw.date.Month;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.GosuShop;
import gw.lang.enhancements.CoreDateEnhancement;
import gw.lang.reflect.IType;
import gw.lang.reflect.SimpleTypeLazyTypeResolver;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.test.TestClass;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import xyz.welteren.gosu.ginfuser.business.SampleClass;
import xyz.welteren.gosu.ginfuser.business.SampleClass2;
import xyz.welteren.gosu.ginfuser.dto.SampleDTO;

public class SampleTest extends TestClass implements IGosuClassObject {

  static {
    GosuClassPathThing.init();
  }

  public void testSample() {
    SampleClass sampleClass = new SampleClass();

    SampleClass2 sample2 = new SampleClass2();
    sampleClass.setSubClass(sample2);

    sampleClass.setField1("Field1");

    // Same date as in DateFieldInfuserTest, where Date is expected to read "2020-03-17".
    Date testDate = CoreDateEnhancement.create(2020, Month.MARCH, 17, 0, 0, 0, 0, (TimeZone) null);
    sampleClass.setStartDate(testDate);

    ArrayList<String> nomenclatures = new ArrayList<>();
    nomenclatures.add("One");
    nomenclatures.add("Two");
    sampleClass.setNomenclatures(nomenclatures);

    sample2.setField1("SubClassTest");

    SampleDTO sampleDto = (SampleDTO) Infuser.getBuilder(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.ginfuser.dto.SampleDTO", "_default_"))
        .async()
        .build()
        .infuse(sampleClass, new SampleDTO());

    GosuShop.print("sampleDTO.Column1: " + sampleDto.getColumn1());
    GosuShop.print("sampleDTO.Date: " + sampleDto.getDate());
    GosuShop.print("sampleDTO.Names: " + sampleDto.getNames());
    // getChildClass() is used without a null check, so a null ChildClass would throw here and fail
    // the test.
    GosuShop.print("sampleDTO.ChildClass.Column1: " + sampleDto.getChildClass().getColumn1());
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

}
