/*
 * Data holder like SampleDTO, annotated to be filled from SampleClass2, and used as the type of
 * SampleDTO's ChildClass property. Each property is a getter and setter over a package-private
 * field, and both accessors carry the same annotation. Its string and date mappings use
 * placeholder text defaults. Its names come from SampleSupport.generateNames2. It has no nested
 * DTO property of its own.
 */
package xyz.welteren.gosu.ginfuser.dto;

import xyz.welteren.gosu.ginfuser.annotation.CalculatedFieldInfuser;
import xyz.welteren.gosu.ginfuser.annotation.DateFieldInfuser;
import xyz.welteren.gosu.ginfuser.annotation.SourceTypeInfuser;
import xyz.welteren.gosu.ginfuser.annotation.StringConstantInfuser;
import xyz.welteren.gosu.ginfuser.annotation.StringFieldInfuser;

/**
 * <p>Class used for testing.</p>
 * */
@SourceTypeInfuser(sourceType="xyz.welteren.gosu.ginfuser.business.SampleClass2")
public class SampleDTO2 implements gw.lang.reflect.gs.IGosuClassObject
{
  static {
    // Runs once on class initialization, before any other member of the class is used.
    gw.lang.reflect.gs.GosuClassPathThing.init();
  }
  
  /**
   * Column1 and Column2 share the default no-value, yet each field starts as null until its setter
   * runs.
   */
  @StringFieldInfuser(sourceType="", sourceField="Field1", defaultValue="no-value")
  public String getColumn1() {
    return _col1;
  }
  
  @StringFieldInfuser(sourceType="", sourceField="Field1", defaultValue="no-value")
  public void setColumn1(String p) {
    _col1=p;
  }
  String _col1;
  
  @StringFieldInfuser(sourceType="", sourceField="Field2", defaultValue="no-value")
  public String getColumn2() {
    return _col2;
  }
  
  @StringFieldInfuser(sourceType="", sourceField="Field2", defaultValue="no-value")
  public void setColumn2(String p) {
    _col2=p;
  }
  String _col2;
  
  /**
   * generateNames2 copies nomenclatures only when the source is a SampleClass2, matching this
   * class's source type; any other source gives an empty list.
   */
  @CalculatedFieldInfuser(sourceType="", calculateMethod="generateNames2", calculateMethodReturnType="java.util.List<String>",
          supportClass="xyz.welteren.gosu.ginfuser.dto.SampleSupport")
  public java.util.List<String> getNames() {
    return _names;
  }
  
  @CalculatedFieldInfuser(sourceType="", calculateMethod="generateNames2", calculateMethodReturnType="java.util.List<String>",
          supportClass="xyz.welteren.gosu.ginfuser.dto.SampleSupport")
  public void setNames(java.util.List<java.lang.String> p) {
    _names=p;
  }
  java.util.List<java.lang.String> _names;
  
  /**
   * The property is a String, so its default can be the text no-date rather than a formatted date.
   */
  @DateFieldInfuser(sourceType="", sourceField="StartDate", defaultValue="no-date")
  public String getDate() {
    return _date;
  }
  
  @DateFieldInfuser(sourceType="", sourceField="StartDate", defaultValue="no-date")
  public void setDate(String p) {
    _date=p;
  }
  String _date;
  
  /**
   * As in SampleDTO, _dummy stays null until setDummy is called; the annotation alone does not set
   * it.
   */
  @StringConstantInfuser(value="Constant2")
  public String getDummy() {
    return _dummy;
  }
  
  @StringConstantInfuser(value="Constant2")
  public void setDummy(String p) {
    _dummy=p;
  }
  String _dummy;
  
  /**
   * Reports this object's Gosu type through the runtime, as IGosuClassObject requires.
   */
  @Override
  public gw.lang.reflect.IType getIntrinsicType() {
    return gw.internal.gosu.runtime.GosuRuntimeMethods.getType(this);
  }
  
}
