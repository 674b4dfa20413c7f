package app.sampling2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lanrilor.valvazo.SamplerType;

import app.util2.FileStorageUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a sample store turns its samplers into the bytes of its sample file (J18). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SampleStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Gives the text it holds, or fails while sampling. */
    private static final class TextSampler extends Sampler {
        final String text;
        int sampled;

        TextSampler(SamplerType type, String text) {
            super(type);
            this.text = text;
        }

        @Override
        public Serializer createSerializer() {
            return () -> text.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public void sample() {
            sampled++;
            if (text == null) {
                throw new IllegalStateException("no data");
            }
        }
    }

    private SampleStore store(List<? extends Sampler> samplers, String fileName) {
        return new SampleStore(samplers, new File(fileName), context) {
            @Override
            public int getVersion() {
                return 1;
            }

            @Override
            public List<String> getSerializerNames() {
                return Collections.singletonList("test");
            }
        };
    }

    @Test
    public void writesEverySamplerInOrderAndSkipsOneThatFails() throws Exception {
        TextSampler first = new TextSampler(SamplerType.POWER, "ab");
        TextSampler failing = new TextSampler(SamplerType.MEMORY, null);
        TextSampler last = new TextSampler(SamplerType.SYSTEM, "c");
        SampleStore store = store(Arrays.asList(first, failing, last), "system.bin");

        store.run();
        store.run();

        assertEquals(2, first.sampled);
        assertEquals(2, failing.sampled);
        // each run samples afresh and appends to what the aggregator has not taken yet
        assertArrayEquals("abcabc".getBytes(StandardCharsets.UTF_8),
                FileStorageUtils.readFile(context, new File("system.bin")));
    }

    @Test
    public void oneSamplerPerTypeAndNoFileWithoutSamplers() {
        SampleStore store = store(Collections.singletonList(new TextSampler(SamplerType.POWER, "a")), "power.bin");
        store.addSampler(new TextSampler(SamplerType.POWER, "other"));
        store.addSampler(new TextSampler(SamplerType.MEMORY, "b"));
        assertEquals(2, store.samples.size());
        assertEquals("a", ((TextSampler) store.samples.get(0)).text);

        store.removeSampler(SamplerType.POWER);
        store.removeSampler(SamplerType.MEMORY);
        store.writeSamples();
        assertEquals(false, context.getFileStreamPath("power.bin").exists());
    }

    @Test
    public void aDataCollectionListAndACellInformationSamplerAreBothKept() {
        SampleStore store = store(Collections.singletonList(new TextSampler(SamplerType.CELL_INFORMATIONV2, "a")), "cell.bin");
        store.addSampler(new TextSampler(SamplerType.DATA_COLLECTION_LIST, "b"));
        assertEquals(2, store.samples.size());
    }
}
