package app.util2;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The agent's data is moved between its instances as zips (EncodeAgentDataTask, InflateAgentDataTask):
 * what the compressor's task zips comes back whole from the extractor's task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZipRoundTripTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    @SuppressWarnings("unchecked")
    public void aZippedFolderIsExtractedWhole() throws Exception {
        File source = tmp.newFolder("prefs");
        Files.write(new File(source, "a.xml").toPath(), "<map/>".getBytes());
        Files.write(new File(source, "b.txt").toPath(), "bee".getBytes());

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        List<Pair<File, ByteArrayOutputStream>> zipped = new ZipCompressor<ByteArrayOutputStream>() {
            @Override
            public String zipEntryName(String path) {
                return new File(path).getName();
            }
        }.doInBackground(Pair.create(source, zip));
        assertEquals(1, zipped.size());

        File target = tmp.newFolder("restored");
        List<Pair<ByteArrayInputStream, File>> extracted = new ZipExtractor<ByteArrayInputStream>()
                .doInBackground(Pair.create(new ByteArrayInputStream(zip.toByteArray()), target));
        assertEquals(1, extracted.size());
        assertEquals("<map/>", new String(Files.readAllBytes(new File(target, "a.xml").toPath())));
        assertEquals("bee", new String(Files.readAllBytes(new File(target, "b.txt").toPath())));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFileInASubfolderIsExtractedIntoThatSubfolder() throws Exception {
        File source = tmp.newFolder("data");
        new File(source, "sub").mkdirs();
        Files.write(new File(source, "sub/c.txt").toPath(), "sea".getBytes());

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        new ZipCompressor<ByteArrayOutputStream>() {
            @Override
            public String zipEntryName(String path) {
                return source.toPath().relativize(new File(path).toPath()).toString();
            }
        }.doInBackground(Pair.create(source, zip));

        File target = tmp.newFolder("restored");
        new ZipExtractor<ByteArrayInputStream>()
                .doInBackground(Pair.create(new ByteArrayInputStream(zip.toByteArray()), target));
        assertEquals("sea", new String(Files.readAllBytes(new File(target, "sub/c.txt").toPath())));
    }
}
