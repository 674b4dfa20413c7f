/*
 * Wraps a mutable list of catalog entries with linear lookups by app id and by loosely matched
 * name; both return the first match, or null if none match. The launcher merge edits entries found
 * here in place, so every holder of this list sees those changes.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EntitlementList
       implements Iterable<CatalogEntry> {

    public final List<CatalogEntry> items = new ArrayList<>();

    public EntitlementList(final List<CatalogEntry> items) {

        // The field initializer already created the empty list; the copy below means later changes
        // to the argument list do not reach this one, and a null argument throws.
        this();
        this.items.addAll(items);
    }

    public int size() {
        return items.size();
    }

    public CatalogEntry findByAppId(final String searchAppId) {

        for (CatalogEntry item : this) {
            if (item.getAppId().equals(searchAppId)) {
                return item;
            }
        }
        return null;
    }

    public CatalogEntry findByName(final String searchName) {

        // Example: a search for "Work-Mail, Pro" and an entry named "work mail/pro" both normalize
        // to letters only, "WorkMailPro" and "workmailpro", and then match because case is
        // ignored.
        final String normalizedSearchString = normalize(searchName);
        for (CatalogEntry item : this) {
            String appName = normalize(item.getName());
            if (appName.equalsIgnoreCase(normalizedSearchString)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public Iterator<CatalogEntry> iterator() {
        return items.iterator();
    }

    public void add(final CatalogEntry item) {
        items.add(item);
    }

    public EntitlementList() {}

    // Drops spaces, dashes, commas and slashes so that names compare loosely.
    public final String normalize(String name) {
        return name.replaceAll(" ", "")
                   .replaceAll("-", "")
                   .replaceAll(",", "")
                   .replaceAll("/", "");
    }
}
