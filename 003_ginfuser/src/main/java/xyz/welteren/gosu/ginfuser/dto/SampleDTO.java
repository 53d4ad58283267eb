/*
 * Plain data holder whose properties are annotated to describe how each is filled from the
 * SampleClass type named in SourceTypeInfuser. Every property is a getter and setter over a
 * package-private field, and both accessors carry the same annotation. The accessors only read and
 * write their field. Calculated names point to SampleSupport.generateNames, and the child property
 * links to SampleDTO2, whose own source type is SampleClass2. As an IGosuClassObject it reports
 * its Gosu type through the runtime.
 */
package xyz.welteren.gosu.ginfuser.dto;

import xyz.welteren.gosu.ginfuser.annotation.CalculatedFieldInfuser;
import xyz.welteren.gosu.ginfuser.annotation.DateFieldInfuser;
import xyz.welteren.gosu.ginfuser.annotation.InfuseFieldInfuser;
import xyz.welteren.gosu.ginfuser.annotation.SourceTypeInfuser;
import xyz.welteren.gosu.ginfuser.annotation.StringConstantInfuser;
import xyz.welteren.gosu.ginfuser.annotation.StringFieldInfuser;

/**
 * <p>Class used for testing.</p>
 * */
@SourceTypeInfuser(sourceType="xyz.welteren.gosu.ginfuser.business.SampleClass")
public final class SampleDTO implements gw.lang.reflect.gs.IGosuClassObject
{
  static {
    // Runs once when the class is initialized, before any instance or static member is used.
    gw.lang.reflect.gs.GosuClassPathThing.init();
  }
  
  /**
   * Source field Field1 maps to Column1 with Default1 as the annotated default; the getter itself
   * just returns _col1, which is null until setColumn1 runs.
   */
  @StringFieldInfuser(sourceType="", sourceField="Field1", defaultValue="Default1")
  public String getColumn1() {
    return _col1;
  }
  
  @StringFieldInfuser(sourceType="", sourceField="Field1", defaultValue="Default1")
  public void setColumn1(String p) {
    _col1=p;
  }
  String _col1;
  
  @StringFieldInfuser(sourceType="", sourceField="Field2", defaultValue="")
  public String getColumn2() {
    return _col2;
  }
  
  @StringFieldInfuser(sourceType="", sourceField="Field2", defaultValue="")
  public void setColumn2(String p) {
    _col2=p;
  }
  String _col2;
  
  /**
   * calculateMethod names SampleSupport.generateNames, which takes the source and target objects
   * and returns a new List<String>, matching calculateMethodReturnType.
   */
  @CalculatedFieldInfuser(sourceType="", calculateMethod="generateNames", calculateMethodReturnType="java.util.List<String>",
          supportClass="xyz.welteren.gosu.ginfuser.dto.SampleSupport")
  public java.util.List<String> getNames() {
    return _names;
  }
  
  @CalculatedFieldInfuser(sourceType="", calculateMethod="generateNames", calculateMethodReturnType="java.util.List<String>",
          supportClass="xyz.welteren.gosu.ginfuser.dto.SampleSupport")
  public void setNames(java.util.List<java.lang.String> p) {
    // Keeps the caller's list itself, so later changes to that list show through getNames.
    _names=p;
  }
  java.util.List<java.lang.String> _names;
  
  @DateFieldInfuser(sourceType="", sourceField="StartDate", defaultValue="")
  public String getDate() {
    return _date;
  }
  
  @DateFieldInfuser(sourceType="", sourceField="StartDate", defaultValue="")
  public void setDate(String p) {
    _date=p;
  }
  String _date;
  
  /**
   * Unlike Date, Date2 has a non-empty defaultValue; both dates are held as String.
   */
  @DateFieldInfuser(sourceType="", sourceField="EndDate", defaultValue="2021-03-17")
  public String getDate2() {
    return _date2;
  }
  
  @DateFieldInfuser(sourceType="", sourceField="EndDate", defaultValue="2021-03-17")
  public void setDate2(String p) {
    _date2=p;
  }
  String _date2;
  
  /**
   * The constant lives only in the annotation; _dummy stays null until setDummy is called.
   */
  @StringConstantInfuser(value="Constant")
  public String getDummy() {
    return _dummy;
  }
  
  @StringConstantInfuser(value="Constant")
  public void setDummy(String p) {
    _dummy=p;
  }
  String _dummy;
  
  /**
   * sourceFieldType SampleClass2 is the type SampleDTO2 declares in its SourceTypeInfuser, which
   * ties this child property to that DTO.
   */
  @InfuseFieldInfuser(sourceType="", sourceField="SubClass", sourceFieldType="xyz.welteren.gosu.ginfuser.business.SampleClass2")
  public SampleDTO2 getChildClass() {
    return _childClass;
  }
  
  @InfuseFieldInfuser(sourceType="", sourceField="SubClass", sourceFieldType="xyz.welteren.gosu.ginfuser.business.SampleClass2")
  public void setChildClass(SampleDTO2 p) {
    _childClass=p;
  }
  SampleDTO2 _childClass;
  
  /**
   * Asks the Gosu runtime for this object's type, as IGosuClassObject requires.
   */
  @Override
  public gw.lang.reflect.IType getIntrinsicType() {
    return gw.internal.gosu.runtime.GosuRuntimeMethods.getType(this);
  }
  
}
