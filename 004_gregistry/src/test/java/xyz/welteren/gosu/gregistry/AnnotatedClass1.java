/*
 * Test fixture carrying four annotations, Serializable so GScanner can instantiate it.
 */
package xyz.welteren.gosu.gregistry;

import java.io.Serializable;

@Annotation1(prop1 = "2")
@Annotation5
@Annotation6
@Annotation7
public class AnnotatedClass1 implements IAnnotation6, Serializable {
}
