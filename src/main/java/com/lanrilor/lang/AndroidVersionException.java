package com.lanrilor.lang;

/** Thrown when a method is not supported in the current Android OS version. */
public class AndroidVersionException extends Exception {
  /**
   * Fixed serialization id; changing it breaks deserialization of instances written under the old
   * value.
   */
  public static final long serialVersionUID = -935777840396043998L;

  public AndroidVersionException() {
    super("This method is not supported in this version of the Android OS.");
  }
}
