/*
 * Holds one argument value together with an integer tag telling how to read it.
 */
package com.vmware.chameleon.function;

public class FunctionArg {
    public static final int CHAMELEON_IN_TYPE_NULL = 0;
    public static final int CHAMELEON_IN_TYPE_STRING = 1;
    public static final int CHAMELEON_IN_TYPE_NUMBER = 2;
    public static final int CHAMELEON_IN_TYPE_BOOL = 3;
    public static final int CHAMELEON_IN_TYPE_JSON = 4;
    public static final int CHAMELEON_IN_TYPE_POINTER = 5;
    public static final int CHAMELEON_IN_TYPE_RAW = 6;


    /**
     * One of the CHAMELEON_IN_TYPE_ codes, which sets how data should be read.
     */
    public int dataType;
    public Object data;
}
