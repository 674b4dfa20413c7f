/*
 * Answers a migration request by reading every certificate from CertificateDbAdapter. It returns a
 * bundle with RESULT set to SUCCESS and a CertificatesEntity under CERTIFICATES_ENTITY. Each
 * certificate is logged by name and copied unchanged into a new list. An empty database still
 * gives SUCCESS with an empty entity, and the incoming bundle is not read.
 */
package app.migration.handler;

import android.os.Bundle;

import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;
import com.lanrilor.migration.app.data.CertificatesEntity;

import app.db2.CertificateDbAdapter;
import app.util2.Logger2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CertificatesHandler implements RequestHandler
{

    public final CertificateDbAdapter certificateDbAdapter;

    @Override
    public Bundle handle(Bundle bundle)
    {
        List certificates = certificateDbAdapter.getAllCerts();
        Logger2.info("CertificatesEntityHandler", "certificates count " + certificates.size(), null, 4, null);
        Bundle returnBundle = new Bundle();
        returnBundle.putString("RESULT", "SUCCESS");
        Iterable receiver = certificates;
        Intrinsics.checkExpressionValueIsNotNull(receiver, "certificates");
        // collectionSizeOrDefault returns the source size when the source is a Collection, so this
        // list is presized exactly. The default of 10 applies only to other iterables.
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(receiver, 10));
        Iterator iterator = receiver.iterator();
        while(iterator.hasNext())
        {
            Object item = iterator.next();
            // The cast fails with ClassCastException if the adapter's list holds anything other
            // than CertificateDefinitionAnchorApp.
            CertificateDefinitionAnchorApp it = (CertificateDefinitionAnchorApp) item;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            Logger2.debug("CertificatesEntityHandler", "Certificate name " + it.getName(), null, 4, null);
            destination.add(it);
        }
        returnBundle.putParcelable("CERTIFICATES_ENTITY", new CertificatesEntity((List)destination));
        return returnBundle;
    }

    public CertificatesHandler(CertificateDbAdapter certificateDbAdapter) {
        // A null adapter is rejected at construction rather than on the first request.
        Intrinsics.checkParameterIsNotNull(certificateDbAdapter, "certificateDbAdapter");
        this.certificateDbAdapter = certificateDbAdapter;
    }



    static
    {
        new CertificatesHandler.Companion(null);
    }

    public static final class Companion
    {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
