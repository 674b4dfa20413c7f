/*
 * Gson exclusion rule used by BaseEnrollmentRequest.toJsonString: a field is written only when its
 * class passes shouldSkipClass and the field itself carries the Persisted annotation. Every
 * decision is logged.
 */
package app.enrollment.message;

import app.enrollment.model.annotation.Persisted;
import app.util2.Logger2;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.Annotation;

public final class EnrollmentExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> aClass) {
        // Returning false keeps the class: strings, primitives, the Integer and Boolean wrappers,
        // Device, Header and request subclasses. Any other type, such as a map or list, is skipped
        // along with every field of that type.
        if (String.class.isAssignableFrom(aClass)
                || Device.class.isAssignableFrom(aClass)
                || Header.class.isAssignableFrom(aClass)
                || BaseEnrollmentRequest.class.isAssignableFrom(aClass)
                || aClass.isPrimitive()
                || Integer.class.isAssignableFrom(aClass)
                || Boolean.class.isAssignableFrom(aClass)) {
            Logger2.info$default("EnrollmentBaseRequestMessage", "shouldSkipClass() enrollment class  " + aClass.getName(),
                    null, 4, null);
            return false;
        }
        Logger2.info$default("EnrollmentBaseRequestMessage", "shouldSkipClass() returning true " + aClass.getName(),
                null, 4, null);
        return true;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        Logger2.info$default("EnrollmentBaseRequestMessage", "shouldSkipField() " + fieldAttributes, null, 4, null);

        for (Annotation annotation : fieldAttributes.getAnnotations()) { // fetches the annotations for a field
            if (annotation instanceof Persisted) { // is the field marked with Persisted?
                Logger2.info$default("EnrollmentBaseRequestMessage",
                        "shouldSkipField() holds EnrollmentSerializeData annotation.", null, 4, null);
                return false;
            }
        }
        Logger2.info$default("EnrollmentBaseRequestMessage", "shouldSkipField() returning true.", null, 4, null);
        // Fields without Persisted are dropped, even when they are marked Expose.
        return true;
    }
}
