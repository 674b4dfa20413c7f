/*
 * Persists the single ManagedAppSampler to the cache file "manApp.bin", naming the managed-app
 * serializer it expects and store version 14.
 */
package app.valvazo.applist;

import com.lanrilor.afw.lib.AfwApp;

import app.sampling2.SampleStore;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ManagedAppListStore extends SampleStore{
    public static final File CACHE_FILE = new File("manApp.bin");

    public ManagedAppListStore() {
        super(Collections.singletonList(new ManagedAppSampler()), CACHE_FILE, AfwApp.getAppContext());
    }

    @Override public List<String> getSerializerNames() {
        // Must match ManagedAppSerializer.getSamplerName.
        return Collections.singletonList("com.lanrilor.agent.valvazo.application.ManagedAppListSamplerSerializer");
    }

    @Override public int getVersion() {
        return 14;
    }
}
