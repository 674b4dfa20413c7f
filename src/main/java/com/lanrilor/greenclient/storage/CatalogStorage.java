/*
 * Declares how catalog entitlements are saved and how web items are read back, plus the column
 * names for the stored item fields.
 */
package com.lanrilor.greenclient.storage;

import app.catalog.EntitlementList;

/**
 * An interface to manage catalog related storage
 */
public interface  CatalogStorage {

    public enum Columns
    {
        appId,
        description,
        favorite,
        name,
        subType,
        type,
        launchUrl,
        iconUrl,
        detailsUrl
    }

    public void saveItems(final EntitlementList entitlements);

    public EntitlementList getWebItems();
}
