/*
 * Stores certificates and hostname-to-certificate mappings in two provider tables, built on
 * AbstractDbAdapter's generic save, query and delete helpers. The overrides exists, keyFilter and
 * fromCursor give those helpers certificate-specific matching and row decoding, and fromCursor
 * tells the two tables apart by URI. addHostCertPairs saves a certificate and reloads it by its
 * data to learn its row id. It then inserts or updates one mapping row per host, and
 * getCertsByHostname follows the mappings back to certificate rows by id.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.certificates.ContentRecord;
import app.data.provider.CertificateTable;
import app.data.provider.HostCertificateTable;
import app.util2.Reporter;

import com.lanrilor.bizlib.model.CertificateDefinition;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage certificate db
 * Has two tables, on for certificates, one for hostname to cert_id mappings
 */
public class CertificateDbAdapter extends AbstractDbAdapter{

    /**
     * Projection used when reading the host mapping table; fromCursor reads hostname and cert_id
     * from these rows.
     */
    public static final String[] HOST_CERT_COLUMNS = new String[]{
            "cert_id",
            "hostname",
            "cert_id"};

    public CertificateDbAdapter(Context initContext) {
        super(initContext);
    }

    /**
     * Saves the certificate to the local database.
     *
     * @param cert Certificate to add.
     */
    public synchronized void addCertificate(CertificateDefinitionAnchorApp cert){
    	// Saving goes through the base class helper with the certificate table URI.
    	super.saveObject( cert, CertificateTable.uri );
    }

    @Override
    public boolean exists(ContentRecord record)
    {
        // A certificate counts as present only when both thumbprint and package name match, so the
        // same thumbprint stored for two packages gives two separate rows.
        String data = record.toContentValues().get( "thumbprint" ).toString();
        SqlWhereClause filter = createFilter( "thumbprint", data );

        String name = record.toContentValues().get( "package_name" ).toString();
        SqlWhereClause anchorFilter = new SqlWhereClause( SqlWhereClause.equalCondition("package_name"), name );
        filter.merge(anchorFilter);
        
        ContentRecord foundRec = getObject( CertificateTable.uri, CertificateDefinitionAnchorApp.columnNames, filter );
        return foundRec != null;
    }

    @Override
    public SqlWhereClause keyFilter( ContentRecord record ) {
        // The record's key is matched against the data column; a null filter is logged at verbose
        // level and still returned to the caller.
        String data = record.toKey();
        SqlWhereClause result = createFilter("data", data);
        if (result == null) {
            Reporter.verbose( "CertificateDbAdapter", "Certificate db checked for cert with empty data payload" );
        }

        return result;
    }

    /**
     * Deletes the stored certificates matching the record's key.
     */
    public void insertRecord(ContentRecord record) {
        // The filter comes from keyFilter, so every certificate row whose data equals the record's
        // key is removed.
        SqlWhereClause keyFilter = keyFilter(record);
        deleteObjects(CertificateTable.uri, keyFilter  );
    }

    //HostCert Table Methods
    public synchronized void addHostCertPairs(List<String> hostNames, CertificateDefinitionAnchorApp certificate) {
        // Nothing is written when there are no hosts or no certificate.
        if ( hostNames == null || hostNames.isEmpty() ||
                certificate == null ) {
            return;
        }

        Reporter.traceEntry("CertificateDbAdapter.addOrUpdateHostCertPairs");

        addCertificate(certificate);
        //Reload the stored certificate to obtain its row id.
        CertificateDefinition definition = getCertByData(certificate.getCertificateString());
        // A negative id stops before any mapping row is written, leaving the certificate saved but
        // unmapped.
        if(definition.getId() < 0) {
        	return;
        }
        // Example: for hosts a and b where only a already has a mapping, a's row is rewritten to
        // the new cert id and a new row is added for b.
        for (String hostName : hostNames) {
        	HostCertPair hostCertPair = new HostCertPair(hostName, definition.getId());
            // A host that already has a mapping is updated through a filter on the hostname, so
            // it is remapped to the new cert id.
            if(hasCertsForHost(hostName)) {
                updateObject(hostCertPair, HostCertificateTable.uri, createFilter("hostname", hostName));
            } else {
                insertObject(hostCertPair, HostCertificateTable.uri);
            }
        }
    }

    public final boolean hasCertsForHost(String hostName) {
        // A host whose mappings point only at missing certificate rows counts as having none here,
        // because the check goes through the full certificate lookup.
        return !getCertsByHostname(hostName).isEmpty();
    }

    //Get Methods
    public CertificateDefinitionAnchorApp getCertById(Integer id ) {
        // Certificates are looked up by their integer row id.
        SqlWhereClause where = createIntFilter("_id", id);
        return (CertificateDefinitionAnchorApp)getObject(CertificateTable.uri, CertificateDefinitionAnchorApp.columnNames, where);
    }

    /**
     * Runs a two-step lookup: mapping rows for the host give cert ids, and each id is resolved
     * with getCertById, with ids that have no certificate row dropped.
     */
    public List<CertificateDefinitionAnchorApp> getCertsByHostname(String hostName) {
        SqlWhereClause where = createFilter( "hostname",
                hostName);
        List<ContentRecord> mappedCertIds = queryObjectsWhere( HostCertificateTable.uri, HOST_CERT_COLUMNS, where );

        List<CertificateDefinitionAnchorApp> certificates = new ArrayList<CertificateDefinitionAnchorApp>();
        // The cast assumes queryObjectsWhere built HostCertPair records for this table; fromCursor
        // below builds HostCertPair records for host table rows.
        for( HostCertPair pair : (List<HostCertPair>)(Object) mappedCertIds ) {
            CertificateDefinitionAnchorApp cert = getCertById(pair.certId);
            if( cert != null ) {
                certificates.add(cert);
            }
        }

        return certificates;
    }

    public List<CertificateDefinitionAnchorApp> getCertsByPackage( String packageName ) {
        // A null package gives null, not an empty list, so callers must check for both.
        if ( packageName == null ) {
            return null;
        }

        SqlWhereClause where = createFilter( "package_name",
                packageName);

        return ( List<CertificateDefinitionAnchorApp>)(Object) queryObjectsWhere( CertificateTable.uri,
                CertificateDefinitionAnchorApp.columnNames, where );
    }

    public CertificateDefinitionAnchorApp getCertByHostname(String hostName) {
        List<CertificateDefinitionAnchorApp> certificates = getCertsByHostname(hostName);
        // Returns the first certificate mapped to the host, or null when none resolves.
        return (certificates != null && !certificates.isEmpty()) ? certificates.get(0): null;
    }

    public CertificateDefinitionAnchorApp getCertByData(String data) {
        // Matches the certificate's data exactly; addHostCertPairs relies on this to find the row
        // it has just saved.
        SqlWhereClause where = createFilter( "data", data);
        return (CertificateDefinitionAnchorApp) getObject( CertificateTable.uri, CertificateDefinitionAnchorApp.columnNames, where);
    }

    public List<CertificateDefinitionAnchorApp> getAllCerts(){
        Reporter.traceEntry("CertificateDbAdapater.getCertList");
        // A null filter reads every certificate row.
        List<CertificateDefinitionAnchorApp> certList = (List<CertificateDefinitionAnchorApp>) (Object) queryObjectsWhere( CertificateTable.uri, CertificateDefinitionAnchorApp.columnNames, null);
        return certList;
    }

    public List<CertificateDefinitionAnchorApp> getCertsByPackageAndIssuer(String packageName, String anchorAppIssuer) {
        // Package and issuer must both be non-null, and the merged filter requires a row to match
        // both.
        if( packageName == null || anchorAppIssuer == null) {
            return null;
        }

        SqlWhereClause where = createFilter( "package_name",
                packageName);
        SqlWhereClause issuerFilter = createFilter( "issuer", anchorAppIssuer);
        where.merge(issuerFilter);

        return ( List<CertificateDefinitionAnchorApp>)(Object) queryObjectsWhere( CertificateTable.uri,
                CertificateDefinitionAnchorApp.columnNames, where );

    }

    //Object Deletion Methods
    public void clearAll() {
        // Mappings are cleared before the certificates they reference.
        deleteAll(HostCertificateTable.uri);
        deleteAll(CertificateTable.uri);
    }

    public void deleteWhere( SqlWhereClause where ) {
        deleteObjects( CertificateTable.uri, where );
    }

    //Helper Class HostCertPair POJO
    public class HostCertPair implements ContentRecord{

        public String hostName;
        public int certId;

        public HostCertPair( String hostName, int certId ) {
            this.hostName = hostName;
            this.certId = certId;
        }

        /**
         * Builds a filter matching this exact pair by hostname and cert id.
         */
        public SqlWhereClause buildHostFilter() {
            SqlWhereClause where = createFilter("hostname", hostName);
            SqlWhereClause certId = createIntFilter("cert_id", this.certId);
            where.merge(certId);
            return where;
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();

            values.put("hostname", hostName);
            values.put("cert_id", certId);

            return values;
        }

        @Override
        public String toKey() {
            // Every pair returns the same constant column name as its key, not its host value.
            return "hostname";
        }
    }

    @Override
    public ContentRecord fromCursor(Uri uri, Cursor c) {
        // Rows from the host mapping URI become HostCertPair records; any other URI is read as a
        // certificate row.
        if (HostCertificateTable.uri.equals(uri)) {
            return new HostCertPair(c.getString(c.getColumnIndex("hostname")), c.getInt(c.getColumnIndex("cert_id")));
        }
        int thumbprintIndex = c.getColumnIndex("thumbprint");
        int certificateStringIndex = c.getColumnIndex("data");
        int certTypeIndex = c.getColumnIndex("type");
        int passIndex = c.getColumnIndex("pwd");
        int nameIndex = c.getColumnIndex("name");
        int uuidIndex = c.getColumnIndex("uuid");
        int crdPwIndex = c.getColumnIndex("crdpw");
        int appPkgIndex = c.getColumnIndex("package_name");
        int idIndex = c.getColumnIndex("_id");
        int installable = c.getColumnIndex("installable");
        int issuerIndex = c.getColumnIndex("issuer");


        String thumbprint = c.getString(thumbprintIndex);
        String certificateString = c.getString(certificateStringIndex);
        String certType = c.getString(certTypeIndex);
        String password = c.getString(passIndex);
        String name = c.getString(nameIndex);
        String uuid = c.getString(uuidIndex);
        String crdPw = c.getString(crdPwIndex);
        String appPkg = c.getString(appPkgIndex);
        int id = c.getInt(idIndex);
        // Installable is true only for a stored 1; the row id is carried into the certificate so
        // that addHostCertPairs can read it.
        boolean certInstallable = c.getInt(installable) == 1;
        String issuer = c.getString(issuerIndex);

        return new CertificateDefinitionAnchorApp(thumbprint, certificateString, certType, password, name, uuid, crdPw, appPkg, issuer, id, certInstallable);
    }

}
