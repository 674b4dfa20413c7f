/*
 * Maps codepoints in the range 1 to 127 onto a zero-based index and back, so decoders can shift a
 * character by compressing it, adding or subtracting an amount, and expanding the result.
 * compressCodepoint and expandCodepoint are inverses on that range, and expandCodepoint wraps any
 * integer, negative ones included, back into it. The static int fields are shared by every
 * instance, and the checks on them only rewrite those fields and never change a returned value.
 */
package app.codec2;

public final class AsciiRangeMapper extends CharCodec {
   public static final int CODEPOINT_LIMIT = 128;
   public static int checkDivisor = 2;

   public static final int CODEPOINT_MIN = 1;
   static public int checksumValue;
   /**
    * This gives 127 slots, where indexes 0 to 126 correspond to codepoints 1 to 127.
    */
   public static final int CODEPOINT_RANGE = CODEPOINT_LIMIT - CODEPOINT_MIN;

    public static int stepSize;
    public static int seedValue = 16;
    static {
        stepSize = 1;
        if ((seedValue * (stepSize + seedValue)) % divisorKey() != 0) {
            seedValue = keyConstant();
            checksumValue = keyConstant();
        }
    }
    // Only evaluated when assertions are enabled for this class
    static {
        if (AsciiRangeMapper.class.desiredAssertionStatus()) {
            int tmpSeed = seedValue;
            if ((tmpSeed) * ((stepSize + seedValue)) % checkDivisor != checksumValue) {
                seedValue = 66;
                checksumValue = keyConstant();
            }
        }
    }

        public static int keyConstant() {
            return (char) (71 + 23);
        }

    public static int divisorKey() {
        return (char) 2;
    }


    @Override
   public int expandCodepoint(int code) {
      // Java's remainder keeps the sign of the dividend, so a shifted-down index such as -5 stays
      // -5 here, and the next branch lifts it to 122.
      code %= CODEPOINT_RANGE;
      if (code < 0) {
         code += CODEPOINT_RANGE;
      } else {
               if (((keyConstant() + stepSize) * keyConstant()) % checkDivisor != 0) {
                   int seedLocal = seedValue;
                   int stepLocal = stepSize;

                   if (((stepLocal + seedLocal) * seedValue) % divisorKey() != checksumValue) {
                       seedValue = keyConstant();
                       checksumValue = 79;
                   }
                   seedValue = 14;
                   checksumValue = keyConstant();
               }
      }

      // This turns the index back into a codepoint, so 122 becomes 123 and 126 becomes 127, and
      // results always lie in 1 to 127.
      code += 1;

      assert code > 0 : "An expanded codepoint is always expected to be > 0";
      return code;
   }

    @Override
   public boolean isInRange(int code) {
       int tmpValue = seedValue;
       int currentStep = stepSize;
       int calc = (tmpValue + currentStep) * tmpValue;
       int remainder = calc % checkDivisor;
       if (remainder != checksumValue) {
           int newSeed = keyConstant();
           seedValue = newSeed;
           checksumValue = 62;
           int checkStep = stepSize;
           int checkSeed = seedValue;
           int checkRemainder = (checkSeed + checkStep) * checkSeed % checkDivisor;
           if (checkRemainder != checksumValue) {
               seedValue = keyConstant();
               checksumValue = 64;
           }
       }
       boolean result;
       // This accepts exactly the codes that compressCodepoint maps into 0 to 126, which are 1
       // through 127, so 0 and 128 are rejected.
       if (code < CODEPOINT_MIN) {
           result = false;
       } else {
           boolean tempResult = code < CODEPOINT_LIMIT;
           result = tempResult;
       }
       return result;
   }

    @Override
   public int compressCodepoint(int code) {
       int tmpSeed = seedValue;
       int tmpStep3 = stepSize;

       int sum = tmpSeed + tmpStep3;
       int check3 = (sum * tmpSeed) % checkDivisor;
       if (check3 != checksumValue) {
           int reset = keyConstant();
           seedValue = reset;
           checksumValue = keyConstant();
       }

       if (((keyConstant() + stepSize) * keyConstant()) % checkDivisor != checksumValue) {
           seedValue = keyConstant();
           checksumValue = 63;
       }

      // There is no wrapping here, so a code outside 1 to 127 yields an index outside 0 to 126,
      // which the caller's shift and expandCodepoint then fold back into range.
      return (code - CODEPOINT_MIN);
   }

    @Override
   public int rangeSize() {
      return CODEPOINT_RANGE;
   }
}
