/*
 * Base settings provider whose configured hook does nothing and whose count and custom mark the
 * request as unmodified, ignoring a null context. Subclasses such as AttributesProvider override
 * these methods to give real answers.
 */
package app.encryptedprefs;

import com.vmware.xsw.settings.providers.Context;
import com.vmware.xsw.settings.providers.Provider;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;

/**
 * A provider whose count and custom operations leave the result unmodified.
 */
public abstract class PassthroughProvider extends Provider {


    /**
     * Configuration events are ignored, so subclasses that need setup must override this.
     */
    @Override
    public void configured(Context data) {
        // NOOP
    }

    @Override
    public void count(Context data)
    throws IOException, GeneralSecurityException {
        if (data == null) {
            return;
        }
        data.setUnmodifiedResult();
    }


    @Override
    public void custom(Context data)
    throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException,
    InvocationTargetException, GeneralSecurityException {
        if (data == null) {
            return;
        }
        data.setUnmodifiedResult();
    }
}
