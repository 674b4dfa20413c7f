package app.onboarding;

import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;
import app.delegates.ReadWriteProperty;

/**
 * Boolean property holder that reads as false until a value is set.
 */
public final class BooleanDelegate implements ReadWriteProperty {

    public Boolean value;

    @Override
    public void setValue(Object o, KProperty kProperty, Object o1) {
        // Unboxes the Object; a null argument throws here.
        setValue(o, kProperty, (boolean) o1);
    }

    public Boolean getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        final Boolean readValue = value;
        // Null means never set and reads as false.
        return readValue != null ? readValue.booleanValue() : false;
    }

    public void setValue(Object thisRef, KProperty<?> property, boolean value) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        this.value = value;

    }

}
