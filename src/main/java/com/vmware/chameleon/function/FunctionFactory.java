/*
 * Builds a Function from a caller-supplied context object.
 */
package com.vmware.chameleon.function;

public interface FunctionFactory {
    Function create(Object context);
}
