/*
 * Persists profile samples to profile.bin at store version 17 through a single ProfileSampler, and
 * lists the same key that ProfileSerializer passes to the hash check.
 */
package valvazo.profile;

import com.lanrilor.afw.lib.AfwApp;

import app.sampling2.SampleStore;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ProfileStore extends SampleStore {
    public static final File PROFILE_FILE = new File("profile.bin");

    public ProfileStore() {
        super(Collections.singletonList(new ProfileSampler()), PROFILE_FILE, AfwApp.getAppContext());
    }

    @Override
    public int getVersion() {
        return 17;
    }

    @Override
    public List<String> getSerializerNames() {
        return Collections.singletonList(
                "com.lanrilor.agent.valvazo.profile.ProfileSerializer");
    }
}
