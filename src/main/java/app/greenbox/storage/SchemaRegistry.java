package app.greenbox.storage;

import app.credentials.SqlCredentialsStore;
import app.server.config2.SqlServerConfigStore;

/**
 * All of the schema statements for the app.
 */
public class SchemaRegistry
{
    /**
     * Table statements run in this order by SecureDatabaseHelper.onCreate for a new encrypted
     * database.
     */
    public static final SchemaStatement schemas[] = {SqlServerConfigStore.createTableDefinition(), SqlCredentialsStore.createTableSpec(), EndpointStorage.getTableSchema()};
}
