package com.lanrilor.greenclient.features.catalog;

/**
 * Signifies something went wrong during catalog parsing
 */
public class ParseException extends RuntimeException {
    /**
     * Unchecked, so parse failures propagate without declarations.
     */
    public ParseException(Throwable e) {
        super(e);
    }
}
