package app.onboarding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * Boolean property holder that reads as false until a value is set (the delegate of
 * {@code EntryPoint.isOnReboot}).
 */
public final class BooleanDelegate implements ReadWriteProperty<Object, Boolean> {

    public Boolean value;

    @Override
    public Boolean getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        final Boolean readValue = value;
        // Null means never set and reads as false.
        return readValue != null ? readValue : Boolean.FALSE;
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, Boolean value) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        this.value = value;
    }
}
