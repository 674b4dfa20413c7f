/*
 * Reads typed values by column name from the row the cursor is currently on. The caller positions
 * the cursor and keeps ownership of it.
 */
package app.greenbox.storage;

import android.database.Cursor;

import com.lanrilor.UnrecoverableException;

import java.net.MalformedURLException;
import java.net.URL;

public class CursorReader
{
    public final Cursor cursor;

    public CursorReader (Cursor pCursor)
    {
        cursor = pCursor;
    }

    public Boolean getBoolean (String pName)
    {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column.
        // Any nonzero int reads as true, so a stored 2 is true as well.
        return (cursor.getInt(cursor.getColumnIndexOrThrow(pName)) != 0);
    }

    public Long getLong (String pName)
    {
        return cursor.getLong(cursor.getColumnIndexOrThrow(pName));
    }

    public String getString (String pName)
    {
        return cursor.getString(cursor.getColumnIndexOrThrow(pName));
    }

    public URL getUrl (String pName)
    {
        try {
            String stored = getString(pName);
            // A null column yields null. Text that is not a valid URL, such as a bare host name
            // without a scheme, ends in UnrecoverableException.
            if (stored != null) {
                return new URL(stored);
            }
            else {
                return null;
            }
        }
        catch (MalformedURLException e) {
            throw new UnrecoverableException("invalid stored URL", e);
        }
    }
}
