package xyz.welteren.gosu.gregistry;

/**
 * Not Serializable, so processing it for instances must fail.
 */
@Annotation8
public class AnnotatedClass8 {
}
