/*
 * Checks that infusing a SampleClass whose nomenclature list holds "One" and "Two" into a new
 * SampleDTO yields a Names list matching the source list. The infuser is built from a lazy
 * resolver naming SampleDTO and switched to async before build. The result of infuse is cast back
 * to SampleDTO.
 */
package xyz.welteren.gosu.ginfuser;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.SimpleTypeLazyTypeResolver;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.test.TestClass;

import java.util.ArrayList;

import xyz.welteren.gosu.ginfuser.business.SampleClass;
import xyz.welteren.gosu.ginfuser.dto.SampleDTO;

public class CalculatedFieldInfuserTest extends TestClass implements IGosuClassObject {

  static {
    GosuClassPathThing.init();
  }

  public void testStringConstantValue() {
    SampleClass sampleClass = new SampleClass();

    ArrayList<String> nomenclatures = new ArrayList<>();
    nomenclatures.add("One");
    nomenclatures.add("Two");
    sampleClass.setNomenclatures(nomenclatures);

    SampleDTO sampleDto = (SampleDTO) Infuser.getBuilder(new SimpleTypeLazyTypeResolver("xyz.welteren.gosu.ginfuser.dto.SampleDTO", "_default_"))
        .async()
        .build()
        .infuse(sampleClass, new SampleDTO());

    // The expected value is the source's own list, so the DTO's Names must match "One", "Two".
    TestClass.assertListEquals(sampleClass.getNomenclatures(), sampleDto.getNames());
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

}
