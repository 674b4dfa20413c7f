package app.greenbox.storage;

/**
 * Represents a single SQLite statement.
 *
 */
public class SchemaStatement
{
    // The SQLite statement
    public final String sql;

    /**
     * SchemaStatement constructor
     *
     * @param details Description of the statement; not kept.
     * @param sql     The SQLite statement.
     */
    public SchemaStatement(final String details, final String sql)
    {
        this.sql = sql;
    }

    /**
     * Get the SQLite statement
     *
     * @return The SQLite statement
     */
    public String getSql()
    {
        return sql;
    }

}
