/*
 * Describes a named circular area by its centre longitude and latitude and its radius, with
 * occupied and delta flags, and stores it as a database record. Identity rests on the uuid alone:
 * equals, hashCode and the record key all use it.
 */
package com.lanrilor.bizlib.model;

import android.content.ContentValues;

import app.certificates.ContentRecord;

import java.io.Serializable;

public class GeoPost implements Serializable, ContentRecord {
    /**
     * Fixed so that serialized instances stay readable while the class shape still matches.
     */
    public static final long serialVersionUID = -2379849914050213464L;
    /**
     * Same names and order as the keys written by toContentValues.
     */
    public static final String[] columnNames = { "uuid", "name", "longitude", "latitude", "radius", "occupied", "delta" };
    public String uuid;
    public String name;
    public double longitude;
    public double latitude;
    public double radius;
    public boolean occupied;
    public boolean delta;

    public GeoPost(final String uuid, final String name, final double longitude, final double latitude, final double radius, final boolean occupied, final boolean delta) {
        this.uuid = uuid;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
        this.radius = radius;
        this.occupied = occupied;
        this.delta = delta;
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Whether the post is currently occupied.
     */
    public boolean isOccupied() {
        return this.occupied;
    }

    /**
     * Only compares the UUIDs of two posts.
     */
    @Override
    public boolean equals(final Object other) {
        // Two posts with the same uuid are equal even if their coordinates or flags differ, which
        // keeps them as one entry in hash-based sets.
        if (other instanceof GeoPost) {
            final GeoPost otherPost = (GeoPost) other;
            return this.getUuid().equals(otherPost.getUuid());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.getUuid().hashCode();
    }

    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put( "uuid", this.uuid );
        values.put( "name", this.name );
        values.put( "longitude", this.longitude );
        values.put( "latitude", this.latitude );
        values.put( "radius", this.radius );
        // Booleans are stored as integers, true as 1 and false as 0.
        values.put( "occupied", this.occupied ? 1 : 0 );
        values.put( "delta", this.delta ? 1 : 0 );
        return values;
    }

    @Override
    public String toKey() {
        return this.getUuid();
    }
}
