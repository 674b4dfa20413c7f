/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package com.lanrilor.base32k;

public class EncodingException extends RuntimeException
{}
