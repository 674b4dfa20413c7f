package com.vmware.chameleon.function;

/// Provides an `Output` construct for a Chameleon lambda to hand back, given
/// the various standardized Chameleon types and associated errors
public class FunctionOutput {
    // MARK: - Return Types

    /// Creates a null `FunctionOutput` value
    public static FunctionOutput asNull() {
        FunctionOutput output = new FunctionOutput();
        output.data = null;
        output.dataType =  CHAMELEON_OUT_TYPE_NULL;
        return output;
    }

    /// Creates a String `FunctionOutput` value
    public static FunctionOutput asString(String data) {
        FunctionOutput output = new FunctionOutput();
        output.data = data;
        output.dataType =  CHAMELEON_OUT_TYPE_STRING;
        return output;
    }

    /// Creates a Number `FunctionOutput` value
    public static FunctionOutput asNumber(double data) {
        FunctionOutput output = new FunctionOutput();
        // The double is boxed, so data holds a Double.
        output.data = data;
        output.dataType =  CHAMELEON_OUT_TYPE_NUMBER;
        return output;
    }

    /// Creates a Boolean `FunctionOutput` value.
    public static FunctionOutput asBoolean(boolean data) {
        FunctionOutput output = new FunctionOutput();
        // The boolean is boxed, so data holds a Boolean.
        output.data = data;
        output.dataType =  CHAMELEON_OUT_TYPE_BOOL;
        return output;
    }

    /// Creates a JSON `FunctionOutput` value.
    public static FunctionOutput asJSON(String data) {
        FunctionOutput output = new FunctionOutput();
        // The string is stored unparsed; nothing here checks that it is valid JSON.
        output.data = data;
        output.dataType =  CHAMELEON_OUT_TYPE_JSON;
        return output;
    }

    /// Creates a Pointer `FunctionOutput` value.
    public static FunctionOutput asPointer(Object data) {
        FunctionOutput output = new FunctionOutput();
        output.data = data;
        output.dataType =  CHAMELEON_OUT_TYPE_POINTER;
        return output;
    }

    /// Creates a raw `FunctionOutput` which will be treated as bytes.
    public static FunctionOutput asRaw(byte[] data) {
        FunctionOutput output = new FunctionOutput();
        // The array is stored as given, so later changes to it show through.
        output.data = data;
        output.dataType =  CHAMELEON_OUT_TYPE_RAW;
        return output;
    }

    // MARK: - Errors


    /// Creates a `FunctionOutput` which represents an error with the given code and description.
    public static FunctionOutput asError(int errorCode, String errorDescription) {
        // Leaves data null and dataType 0, the null type. Outputs built by the other factories
        // keep errorCode 0, meaning no error.
        final FunctionOutput output = new FunctionOutput();
        output.errorCode = errorCode;
        output.errorDescription = errorDescription;
        return output;
    }

    /**
     * Equals the default int value, so the other factories report no error without setting
     * errorCode.
     */
    public static final int CHAMELEON_ERR_OUT_NONE = 0;
    /// The Lambda threw an error because its arguments are invalid.
    public static final int CHAMELEON_ERR_OUT_INVALID_ARGS = 1;
    /// The Lambda threw an error generally.
    public static final int CHAMELEON_ERR_OUT_ERROR = 2;
    /**
     * Output type codes share values with FunctionArg's input codes; for example, 4 means JSON on
     * both sides.
     */
    public static final int CHAMELEON_OUT_TYPE_NULL = 0;
    public static final int CHAMELEON_OUT_TYPE_STRING = 1;
    public static final int CHAMELEON_OUT_TYPE_NUMBER = 2;
    public static final int CHAMELEON_OUT_TYPE_BOOL = 3;
    public static final int CHAMELEON_OUT_TYPE_JSON = 4;
    public static final int CHAMELEON_OUT_TYPE_POINTER = 5;
    public static final int CHAMELEON_OUT_TYPE_RAW = 6;
    public int dataType;
    public Object data;
    public int errorCode;
    public String errorDescription;
}
