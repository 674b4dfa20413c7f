/*
 * Holds one passcode policy as plain fields: whether it is enabled, length bounds, minimum counts
 * of digits, letters and symbols, a quality value and a history count. Values are stored exactly
 * as given, with no range or consistency checks, so a minLength above maxLength is kept as is.
 */
package app.sso;

public class PasscodePolicy2
    {
        public boolean enabled;

        public int maxLength;

        public int minLength;

        public int minDigits;

        public int minLetters;

        public int minSymbols;

        /**
         * Read and written through getType and setType; there is no separate type field.
         */
        public int quality;

        /**
         * Filled from the constructor's patternCount argument.
         */
        public int historyCount;

        /**
         * Leaves every field at its default, false or 0.
         */
        public PasscodePolicy2()
        {
        }

        /**
         * Argument order differs from field order: minLength comes before maxLength, minSymbols
         * before minAlphabets, and patternCount feeds historyCount. Example: new
         * PasscodePolicy2(t, true, 4, 8, 1, 0, 2, 3) gives minLength 4, maxLength 8, minDigits 1,
         * minSymbols 0, minLetters 2 and historyCount 3.
         */
        public PasscodePolicy2(int type, boolean enabled, int minLength, int maxLength, int minDigits, int minSymbols, int minAlphabets, int patternCount)
        {
            setType(type);
            setEnabled(enabled);
            setMinLength(minLength);
            setMaxLength(maxLength);
            setMinDigits(minDigits);
            setMinSymbols(minSymbols);
            setMinLetters(minAlphabets);
            setHistoryCount(patternCount);
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
        public void setMinDigits(int minDigits) {
            this.minDigits = minDigits;
        }
        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }
        public void setMinLength(int minLength) {
            this.minLength = minLength;
        }
        public void setMinSymbols(int minSymbols) {
            this.minSymbols = minSymbols;
        }
        public void setType(int quality) {
            this.quality = quality;
        }
        public void setHistoryCount(int historyCount) {
            this.historyCount = historyCount;
        }
        public void setMinLetters(int minAlphabets) {
            this.minLetters = minAlphabets;
        }


        public int getType()
        {
            return quality;
        }
        public boolean isEnabled() {
            return enabled;
        }
        public int getMinLength()
        {
            return minLength;
        }
        public int getMaxLength()
        {
            return maxLength;
        }
        public int getMinDigits()
        {
            return minDigits;
        }
        public int getMinSymbols()
        {
            return minSymbols;
        }
        public int getMinLetters()
        {
            return minLetters;
        }
        public int getHistoryCount()
        {
            return historyCount;
        }
    }
