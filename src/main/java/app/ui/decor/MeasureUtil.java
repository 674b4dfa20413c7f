/*
 * Holds a shared static flag and a helper that resolves a desired view size against an Android
 * measure spec. The helper's flag check reads the same static field, so any change to
 * MeasureUtil.flag is seen through every helper.
 */
package app.ui.decor;

import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MeasureUtil {

    /**
     * Public and mutable, so any caller can change what isFlagSet reports.
     */
    public static boolean flag = false;
    public final static MeasureHelper measureUtilHelper = new MeasureHelper(null);

    public static final boolean getFlag() {
        return flag;
    }

    public static final class MeasureHelper {
        public final boolean isFlagSet() {
            return MeasureUtil.getFlag();
        }

        // Resolves a size against a measure spec: EXACTLY takes the spec size,
        // AT_MOST clamps the desired size, UNSPECIFIED keeps the desired size.
        public final int resolveMeasureSpec(int desiredSize, int measureSpec) {
            int result;
            int mode = View.MeasureSpec.getMode((int)measureSpec);
            int size = View.MeasureSpec.getSize((int)measureSpec);
            // Integer.MIN_VALUE, 0 and 0x40000000 are the AT_MOST, UNSPECIFIED and EXACTLY mode
            // values. For example, a desired size of 300 against AT_MOST 200 gives 200, and
            // against EXACTLY 200 also gives 200.
            if (mode != Integer.MIN_VALUE) {
                if (mode != 0) {
                    if (mode != 0x40000000) {
                        // Any other mode bits are rejected rather than mapped to a default size.
                        throw new IllegalArgumentException();
                    }
                    result = size;
                } else {
                    result = desiredSize;
                }
            } else {
                result = Math.min((int)desiredSize, (int)size);
            }
            return result;
        }

        public MeasureHelper() {
        }

        /**
         * The marker argument is ignored; this constructor just delegates to the no-argument one.
         */
        public MeasureHelper(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
