/*
 * Second source bean, held by SampleClass through setSubClass, with the same string, list and
 * start-date accessors but no end date. Its static block initialises the Gosu class path when the
 * class loads, and getIntrinsicType returns the runtime Gosu type of the instance.
 */
package xyz.welteren.gosu.ginfuser.business;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SampleClass2 implements IGosuClassObject {

  String _field1;
  String _field2;

  /**
   * Empty by default, and the setter keeps the given list reference rather than a copy.
   */
  List<String> _names = new ArrayList<>();

  Date _date;

  static {
    GosuClassPathThing.init();
  }

  public String getField1() {
    return _field1;
  }
  public void setField1(String field1) {
    _field1 = field1;
  }

  public String getField2() {
    return _field2;
  }
  public void setField2(String field2) {
    _field2 = field2;
  }

  public List<String> getNomenclatures() {
    return _names;
  }
  public void setNomenclatures(List<String> nomenclatures) {
    _names = nomenclatures;
  }

  public Date getStartDate() {
    return _date;
  }
  public void setStartDate(Date date) {
    _date = date;
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

}
