package app.delegates;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public abstract class ObservableProperty<V> implements ReadWriteProperty<Object, V> {

    /**
     * Public field, so writes made directly here skip beforeChange and afterChange.
     */
    public V value;

    public ObservableProperty(V value) {
        this.value = value;
    }

    @Override
    public V getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        return value;
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, V value) {
        Intrinsics.checkNotNullParameter(property, "property");

        V oldValue = this.value;
        // A false result from beforeChange leaves the stored value unchanged and skips
        // afterChange.
        if (!beforeChange(property, oldValue, value)) {
            return;
        }

        this.value = value;

        // Runs only after the new value is stored, so a getValue call from inside sees the new
        // value.
        afterChange(property, oldValue, value);
    }

    /**
     * The method is called before the value is changed.
     * @param property - It is a metadata interface for property to access name, annotations and other information of the property.
     * @param oldValue - The Old V.
     * @param newValue - The New V about to be set.
     * @return the boolean value. <b>true</b> if the new value should be applied.
     */
    public boolean beforeChange(KProperty<?> property, V oldValue, V newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        return true;
    }

    /**
     * The method is called after the value is changed.
     * @param property - It is a metadata interface for property to access name, annotations and other information of the property.
     * @param oldValue - The Old V.
     * @param newValue - The New V that has been set.
     */
    public void afterChange(KProperty<?> property, V oldValue, V newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
    }

}
