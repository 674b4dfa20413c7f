/*
 * Holds a shared lock object and an annotation class loaded reflectively by name.
 */
package util.annotations

object AnnotationHolder {
    val lock = Any()
    val annotationClass = Class.forName("g.i") as Class<out Annotation>
}
