/*
 * Stand-in for the app-protection library's exception (outside code, not served): thrown when the
 * installed packages cannot be listed.
 */
package com.arxan.guardit4j.util;

public class PackageNameEnumeratorException extends RuntimeException {

    public PackageNameEnumeratorException() {
        super("installed packages could not be listed");
    }
}
