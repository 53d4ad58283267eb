// Stand-in for the Gosu runtime (gw.*), see README.md: a type backed by a Java class.
package gw.lang.reflect.java;

import gw.lang.reflect.IType;

public interface IJavaType extends IType {
  Class getBackingClass();
}
