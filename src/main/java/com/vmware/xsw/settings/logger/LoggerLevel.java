/*
 * Enumerates four log levels with values 0 to 3 and maps a raw integer back to its level by a
 * linear scan in Companion.fromValue.
 */
package com.vmware.xsw.settings.logger;

public enum LoggerLevel {
   info(0),
   debug(1),
   warning(2),
   error(3);

   public static final LoggerLevel.Companion Companion = new LoggerLevel.Companion();
   /**
    * Filled once in the static block, so lookups avoid the array copy that each values() call
    * makes.
    */
   public static final LoggerLevel[] levels;
   public final int value;

   static {
      LoggerLevel[] allLevels = values();
      levels = allLevels;
   }

   private LoggerLevel(final int value) {
      this.value = value;
   }

   public static final LoggerLevel[] getLevels() {
      return levels;
   }

   public final int getValue() {
      return this.value;
   }

   public static final class Companion {
      public Companion() {
      }

      /** Returns the level with the given numeric value, or null if none matches. */
      public final LoggerLevel fromValue(int value) {
         LoggerLevel[] allLevels = LoggerLevel.getLevels();
         int length = allLevels.length;
         for(int i = 0; i < length; i++) {
            LoggerLevel level = allLevels[i];
            // For example, 2 returns warning, while 7 matches no level and yields null.
            if(level.getValue() == value) {
               return level;
            }
         }

         return null;
      }
   }
}
