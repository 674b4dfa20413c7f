package app.ui.decor;

import android.view.View;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\u0018\u0000 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"}, d2 = {"Lcom/lanrilor/visionux/util/VisionUtil;", "", "()V", "Companion", "core_release"}, k = 1, mv = {1, 1, 15})
public final class MeasureUtil {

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
            if (mode != Integer.MIN_VALUE) {
                if (mode != 0) {
                    if (mode != 0x40000000) {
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

        public MeasureHelper(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
