/*
 * Persists security samples to security.bin at store version 18 through a single SecuritySampler,
 * and lists the name that SecuritySerializer.getSamplerName returns.
 */
package valvazo.security;

import com.lanrilor.afw.lib.AfwApp;

import app.sampling2.SampleStore;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class SecurityStore extends SampleStore {
    public static final File SECURITY_FILE = new File("security.bin");

    public SecurityStore() {
        super(Collections.singletonList(new SecuritySampler()), SECURITY_FILE, AfwApp.getAppContext());
    }

    @Override
    public int getVersion() {
        return 18;
    }

    @Override
    public List<String> getSerializerNames() {
        return Collections.singletonList("com.lanrilor.agent.valvazo.security.SecurityInformationSerializer");
    }

}
