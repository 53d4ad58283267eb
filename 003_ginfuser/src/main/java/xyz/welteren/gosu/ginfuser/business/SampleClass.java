/*
 * Plain mutable bean that the infuser tests pass as the source object, each package-private field
 * exposed through a getter and setter pair. The property names differ from the field names:
 * Nomenclatures wraps _names, StartDate wraps _date and SubClass wraps _sampleClass2. The static
 * block runs GosuClassPathThing.init() when the class is initialised, and getIntrinsicType asks
 * the Gosu runtime for this instance's type.
 */
package xyz.welteren.gosu.ginfuser.business;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SampleClass implements IGosuClassObject {

  String _field1;
  String _field2;

  /**
   * Starts as an empty ArrayList, so getNomenclatures returns an empty list rather than null until
   * setNomenclatures is called. The setter stores the caller's list reference without copying it,
   * so later changes to that list show through.
   */
  List<String> _names = new ArrayList<>();

  Date _date;
  Date _enddate;

  SampleClass2 _sampleClass2;

  static {
    // Runs once at class initialisation, before any instance exists.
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
  public void setNomenclatures(List<String> names) {
    _names = names;
  }

  public Date getStartDate() {
    return _date;
  }
  public void setStartDate(Date date) {
    _date = date;
  }

  public Date getEndDate() {
    return _enddate;
  }
  public void setEndDate(Date enddate) {
    _enddate = enddate;
  }

  public SampleClass2 getSubClass() {
    return _sampleClass2;
  }
  public void setSubClass(SampleClass2 sc2) {
    _sampleClass2 = sc2;
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
