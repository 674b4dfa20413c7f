package app.plist;

import app.init.ByteHolder;
import app.init.Preconditions;

/**
 * Represents a value in a key-value pair object in a {@link PlistDict}.
 *
 * @param <T> The type of the object that this {@code PlistValue} represents.
 */
public class PlistValue<T> {

    /* Instance variables */
    public T value;
    public ValueType2 type;

    /**
     * Constructs a new {@code PlistValue} to represent a generic object.
     *
     * @param value the object to be represented
     */
    public PlistValue(T value) {
        // The type is inferred from the runtime class, so a null value passes UNKNOWN here before
        // the constructor rejects it.
        this(value, typeOf(value));
    }

    /**
     * Constructs a new {@code PlistValue} with a specified {@code ValueType2}.
     *
     * @param value the object to be represented
     * @param type  the {@code ValueType2} of the object
     */
    public PlistValue(T value, ValueType2 type) {
        Preconditions.requireNonNull(value);

        this.value = value;
        this.type = type;
    }

    /**
     * Determines the {@code ValueType2} enum of the given object.
     *
     * @param obj the objec whose {@code ValueType2} is to be determined
     * @return the {@code ValueType2}; returns UNKNOWN if the object is not a type that is supported
     */
    public static ValueType2 typeOf(Object obj) {
        // Order matters: Boolean and Integer are tested before Number, so only non-Integer numbers
        // such as Double or Long become REAL.
        ValueType2 t = ValueType2.UNKNOWN;

        if (obj instanceof Boolean) {
            t = ValueType2.BOOLEAN;

        } else if (obj instanceof Integer) {
            t = ValueType2.INTEGER;

        } else if (obj instanceof Number) {
            t = ValueType2.REAL;

        } else if (obj instanceof ByteHolder) {
            t = ValueType2.DATA;

        } else if (obj instanceof String) {
            t = ValueType2.STRING;

        } else if (obj instanceof PlistDict) {
            t = ValueType2.DICT;

        }

        return t;
    }

    public ValueType2 getType() {
        // Never returns null, so callers can switch on the result safely.
        return type == null ? ValueType2.UNKNOWN : type;
    }

    /**
     * An enum representing the types of the values in a property list.
     */
    public enum ValueType2 {
        /**
         * An arbitrary sequence of bytes.
         */
        DATA,

        /**
         * A key-value dictionary which the key is a string name and the value is a {@link PlistValue}.
         */
        DICT,

        /**
         * A real number, including floats and doubles.
         */
        REAL,

        /**
         * An integer-precision number.
         */
        INTEGER,

        /**
         * A string.
         */
        STRING,

        /**
         * A boolean true or false.
         */
        BOOLEAN,

        /**
         * An unknown value.
         */
        UNKNOWN
    }
}
