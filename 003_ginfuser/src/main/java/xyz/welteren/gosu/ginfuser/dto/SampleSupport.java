/*
 * Supplies the calculated Names values for SampleDTO and SampleDTO2, with one method per source
 * type. Each method builds a new list and appends the source's nomenclatures only when the source
 * is the expected business class. Neither method reads its target argument.
 */
package xyz.welteren.gosu.ginfuser.dto;

import java.util.ArrayList;

import xyz.welteren.gosu.ginfuser.business.SampleClass;
import xyz.welteren.gosu.ginfuser.business.SampleClass2;

public class SampleSupport implements gw.lang.reflect.gs.IGosuClassObject
{
  static {
    gw.lang.reflect.gs.GosuClassPathThing.init();
  }
  /**
   * Always returns a new list; it is empty when source is null or not a SampleClass, since
   * instanceof is false for both.
   */
  public java.util.List<java.lang.String> generateNames(java.lang.Object source, java.lang.Object target) {
    var names = new ArrayList<String>();
    if (source instanceof SampleClass)
    {
      var sampleClass = (SampleClass) source;
      names.addAll(sampleClass.getNomenclatures());
    }
    return names;
  }
  
  /**
   * Same as generateNames but tests for SampleClass2, so a SampleClass source yields an empty
   * list.
   */
  public java.util.List<java.lang.String> generateNames2(java.lang.Object source, java.lang.Object target) {
    var names = new ArrayList<String>();
    if (source instanceof SampleClass2)
    {
      var sampleClass = (SampleClass2) source;
      names.addAll(sampleClass.getNomenclatures());
    }
    return names;
  }
  
  /**
   * Reports this object's Gosu type through the runtime.
   */
  @Override
  public gw.lang.reflect.IType getIntrinsicType() {
    return gw.internal.gosu.runtime.GosuRuntimeMethods.getType(this);
  }
}
