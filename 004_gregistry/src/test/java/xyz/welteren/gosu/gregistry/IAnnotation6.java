package xyz.welteren.gosu.gregistry;

/**
 * Carries Annotation3, so a scan finds an interface too.
 */
@Annotation3
public interface IAnnotation6 {
}
