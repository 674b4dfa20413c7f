/*
 * Contract for records that turn themselves into ContentValues and a string key.
 */
package app.certificates;

import android.content.ContentValues;

public interface ContentRecord {
    ContentValues toContentValues();
    String toKey();
}
