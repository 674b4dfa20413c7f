/*
 * Hands out a DeviceAdmin whose target is chosen again on every method call, so a change to the
 * enrollment target takes effect without fetching the admin again. The proxy's invoke reads the
 * target from ConfigurationManager. When the target is null it falls back to NoopDeviceAdmin.
 * Otherwise it forwards the call to a new DeviceAdminManager or to the device admin from
 * PolicyFactory.
 */
package app.deviceadmin;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.config.ConfigurationManager;
import app.devicepolicy.PolicyFactory;
import app.util.AfwUtils;
import app.util.Utils;
import app.util2.Logger2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DeviceAdminFactory implements InvocationHandler {
    public final NoopDeviceAdmin noopAdmin = new NoopDeviceAdmin();
    /**
     * When this is non-null, getAdmin returns it instead of the proxy; nothing in this class sets
     * it.
     */
    public static DeviceAdmin override = null;
    public static final DeviceAdmin defaultProxy = (DeviceAdmin) Proxy.newProxyInstance(DeviceAdminFactory.class.getClassLoader(), new Class[]{DeviceAdmin.class}, new DeviceAdminFactory());

    public static DeviceAdmin getAdmin(){
        return override == null ? defaultProxy : override;
    }
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object object;
        EnrollmentEnums.EnrollmentTarget enrollmentTarget = ConfigurationManager.getInstance().getEnrollmentTarget();
        if (enrollmentTarget == null) {
            Logger2.warn("DeviceAdminFactory: using noop device admin");
            object = noopAdmin;
        } else {
            switch (enrollmentTarget) {
                case GalreZo:
                    object = AfwUtils.isNonOwnerKnoxAdmin()
                            ? new DeviceAdminManager(Utils.getDeviceAdminComponent(AfwApp.getAppContext()), AfwApp.getAppContext())
                            : PolicyFactory.getPolicy(AfwApp.getAppContext()).getDeviceAdmin();
                    break;
                default:
                    // A new DeviceAdminManager, and with it a new DevicePolicyManagerWrapper, is
                    // built for each call, so no state carries over between calls.
                    object = new DeviceAdminManager(Utils.getDeviceAdminComponent(AfwApp.getAppContext()), AfwApp.getAppContext());
                    break;
            }
        }
        // Exceptions thrown by the target arrive wrapped in InvocationTargetException and are
        // unwrapped so callers see their original type.
        try {
            return method.invoke(object, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }
}
