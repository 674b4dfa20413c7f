/*
 * Collects a ProfileSample for each profile from AgentProfileManager whose status is not 8, and
 * replaces the previous list on every sample() call; ProfileSerializer later reads the public
 * samples list to build its records.
 */
package valvazo.profile;

import com.lanrilor.valvazo.SamplerType;

import app.profile.AgentProfileManager;
import app.profile2.Profile;
import app.sampling2.Sampler;
import app.sampling2.Serializer;

import java.util.ArrayList;
import java.util.List;

public class ProfileSampler extends Sampler {
    public final List<ProfileSample> samples = new ArrayList<>();

    public ProfileSampler() {
        super(SamplerType.PROFILE_LIST);
    }

    @Override
    public Serializer createSerializer() {
        return new ProfileSerializer(this);
    }

    @Override
    public void sample() {
        // The list is cleared and refilled under its own lock, so a caller that locks on samples
        // never sees a half-built list.
        synchronized (samples) {
            samples.clear();
            List<Profile> profilesList = AgentProfileManager.getInstance().getAllProfiles();
            int i = 0;
            while (i < profilesList.size()) {
                Profile profile = profilesList.get(i);
                if (profile.getStatus() != 8) {
                    ProfileSample profileSample = ProfileSample.read(profile);
                    samples.add(profileSample);
                }
                i++;
            }
        }
    }
}
