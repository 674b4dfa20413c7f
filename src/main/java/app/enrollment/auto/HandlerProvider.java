/*
 * Supplies a Handler to callers through its single getHandler method.
 */
package app.enrollment.auto;

import android.os.Handler;

public interface HandlerProvider {
    Handler getHandler();
}
