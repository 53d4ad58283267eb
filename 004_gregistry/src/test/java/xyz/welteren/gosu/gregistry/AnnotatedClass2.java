/*
 * Serializable test fixture that GScanner finds under Annotation2, Annotation5 and Annotation6.
 */
package xyz.welteren.gosu.gregistry;

import java.io.Serializable;

@Annotation2
@Annotation5
@Annotation6
public class AnnotatedClass2 implements IAnnotation6, Serializable {
}
