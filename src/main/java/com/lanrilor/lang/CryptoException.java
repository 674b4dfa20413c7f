package com.lanrilor.lang;

/**
 * <p>Exception that is thrown if there is any encountered error regarding cryptography.</p>
 */
public class CryptoException extends Exception {

  /**
   * Fixed serialization id; instances serialized with another value will not deserialize.
   */
  public static final long serialVersionUID = 4887435611254299940L;
}
