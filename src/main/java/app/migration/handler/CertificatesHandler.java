package app.migration.handler;

import android.os.Bundle;

import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;
import com.lanrilor.migration.app.data.CertificatesEntity;

import app.db2.CertificateDbAdapter;
import app.util2.Logger2;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0017\u0018\0 \b2\u00020\u0001:\u0001\bB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\u0006H\u0016R\u000e\u0010\u0002\u001a\u00020\u0003X\u0092\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\t", d2 = {"Lcom/lanrilor/migration/app/service/handler/CertificatesEntityHandler;", "Lcom/lanrilor/migration/app/service/handler/HubRequestHandler;", "certificateDbAdapter", "Lcom/lanrilor/bizlib/database/CertificateDbAdapter;", "(Lcom/lanrilor/bizlib/database/CertificateDbAdapter;)V", "provideResponse", "Landroid/os/Bundle;", "postBundle", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(receiver, 10));
        Iterator iterator = receiver.iterator();
        while(iterator.hasNext())
        {
            Object item = iterator.next();
            CertificateDefinitionAnchorApp it = (CertificateDefinitionAnchorApp) item;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            Logger2.debug("CertificatesEntityHandler", "Certificate name " + it.getName(), null, 4, null);
            destination.add(it);
        }
        returnBundle.putParcelable("CERTIFICATES_ENTITY", new CertificatesEntity((List)destination));
        return returnBundle;
    }

    public CertificatesHandler(CertificateDbAdapter certificateDbAdapter) {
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
