/*
 * Configures a SampleStore for certificate lists with one CertificateListSampler, the relative
 * file cert.bin, an empty serializer-name list and version 7; all storage behaviour is inherited.
 */
package app.valvazo.certificate;

import com.lanrilor.afw.lib.AfwApp;

import app.sampling2.SampleStore;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class CertificateListCache extends SampleStore {
    public final static File certificateFile = new File("cert.bin");

    public CertificateListCache() {
        super(Collections.singletonList(new CertificateListSampler()), certificateFile, AfwApp.getAppContext());
    }

    @Override
    public List<String> getSerializerNames() {
        return Collections.emptyList();
    }

    @Override
    public int getVersion() {
        return 7;
    }

}
