/*
 * A sample store with no samplers, version 0 and no serializer names, built on the application
 * context.
 */
package app.sampler.core;

import com.lanrilor.afw.lib.AfwApp;

import app.sampling2.SampleStore;

import java.util.Collections;
import java.util.List;

public class EmptySampler extends SampleStore
{
    public EmptySampler()
    {
        super(Collections.emptyList(), null, AfwApp.getAppContext());
    }

    @Override
    public int getVersion ()
    {
        return 0;
    }

    @Override
    public List<String> getSerializerNames()
    {
        return Collections.emptyList();
    }
}
