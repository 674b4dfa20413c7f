/*
 * Persists the single ApplicationListSampler to the cache file "app.bin", naming the serializer it
 * expects and store version 2.
 */
package app.valvazo.applist;

import com.lanrilor.afw.lib.AfwApp;

import app.sampling2.SampleStore;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ApplicationListStore extends SampleStore
{

    /**
     * A relative path; SampleStore receives it together with the application context.
     */
    public static final File CACHE_FILE = new File("app.bin");

    public ApplicationListStore()
    {
        super(Collections.singletonList(new ApplicationListSampler()), CACHE_FILE, AfwApp.getAppContext());
    }

    @Override
    public List<String> getSerializerNames()
    {
        // Must match ApplicationListSerializer.getSamplerName.
        return Collections.singletonList("com.lanrilor.agent.valvazo.application.ApplicationListSamplerSerializer");
    }

    @Override
    public int getVersion()
    {
        return 2;
    }

}
