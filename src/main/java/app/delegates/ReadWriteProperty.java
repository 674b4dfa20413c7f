/*
 * Lets a delegate read and write a property's value for an owner.
 */
package app.delegates;

import kotlin.reflect.KProperty;

public interface ReadWriteProperty<T, V>  extends PropertyBase<T, V> {
    V getValue(T thisRef, KProperty<?> property);
    void setValue(T thisRef, KProperty<?> property, V value);
}
