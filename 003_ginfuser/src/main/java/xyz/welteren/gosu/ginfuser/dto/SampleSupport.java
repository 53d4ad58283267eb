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
   * Always returns a new list; it is empty when test is null or not a SampleClass, since
   * instanceof is false for both.
   */
  public java.util.List<java.lang.String> generateNames(java.lang.Object test, java.lang.Object test2) {
    var tests = new ArrayList<String>();
    if (test instanceof SampleClass)
    {
      var lc = (SampleClass) test;
      tests.addAll(lc.getNomenclatures());
    }
    return tests;
  }
  
  /**
   * Same rule as generateNames, but for SampleClass2.
   */
  public java.util.List<java.lang.String> generateNames2(java.lang.Object test, java.lang.Object test2) {
    var tests = new ArrayList<String>();
    if (test instanceof SampleClass2)
    {
      var lc = (SampleClass2) test;
      tests.addAll(lc.getNomenclatures());
    }
    return tests;
  }
  
  @Override
  public gw.lang.reflect.IType getIntrinsicType() {
    return gw.internal.gosu.runtime.GosuRuntimeMethods.getType(this);
  }
}
