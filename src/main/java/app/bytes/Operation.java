/*
 * Declares a single-method execute() callback; initialization builds one anonymous implementation
 * that throws UnsupportedOperationException.
 */
package app.bytes;

public interface Operation {
  static final boolean initialized = initialize();
  
  static boolean initialize() {
    new Operation() {
      @Override
      public final void execute() {
        throw new UnsupportedOperationException();
      }
    };
    return true;
  }
  
  void execute();
}
