package com.lanrilor.greenclient.features.catalog;

/**
 * Signifies something went wrong during catalog retrieval
 */
public class CatalogException extends RuntimeException {
    /**
     * Used when retrieval fails without an underlying exception.
     */
    public CatalogException(String message) {
        super(message);
    }
    /**
     * Keeps the underlying failure as the cause.
     */
    public CatalogException(Throwable e) {
        super(e);
    }
}
