package d.a.activation.stage;

/**
 * Immutable outcome of a stage, made of a success flag and a message, and compared by value.
 */
public class StageResult {
    public final boolean success;
    public final String message;

    public StageResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    @Override
      public boolean equals(Object that) {
          if (this == that) {return true;}
          if (that == null || StageResult.class != that.getClass()) {
              return false;
          }

          StageResult thatResult = (StageResult) that;
          if (this.success != thatResult.success) {
              return false;
          }

          // message is dereferenced directly, so equals and hashCode both require a non-null
          // message.
          return this.message.equals(thatResult.message);
      }

      @Override
      public int hashCode() {
          // Example: a success with message "x" hashes to 31 * 1 + 120 = 151.
          int result = this.success?1:0;
          result = 31 * result + this.message.hashCode();
          return result;
      }
}
