/*
 * Byte-array helpers: safeCopyOf returns an independent copy and zeroize overwrites an array in
 * place with zero bytes, both skipping arrays that ArrayUtils2.isEmpty reports empty.
 */
package app.util;

import androidx.annotation.Nullable;

import app.util2.ArrayUtils2;
import app.util2.Logger2;

import java.util.Arrays;

public class ArraysUtil {
  public static byte[] safeCopyOf(@Nullable final byte[] data) {
    byte[] result = null;


      if (ArrayUtils2.isEmpty(data)) {
        Logger2.info("ArraysUtil", "safeCopyOf() data is empty.");
            // Empty input comes back as the same reference, not a copy.
            result = data;
      }
      else {
        Logger2.info("ArraysUtil", "safeCopyOf of data");
        result = Arrays.copyOf(data, data.length);
      }

    return result;
  }

  public static void zeroize(@Nullable final byte[] data) {

      if (ArrayUtils2.isEmpty(data)) {
        Logger2.info("ArraysUtil", "zeroizeData() data is empty.");
      }
      else {
        Logger2.info("ArraysUtil", "zeroize byte data");
        Arrays.fill(data, (byte) 0);
      }

  }
}
