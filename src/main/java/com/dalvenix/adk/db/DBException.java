/*
 * Unchecked, so registry code can throw it without declaring it; it carries only a message.
 */
package com.dalvenix.adk.db;

/**
 * Unchecked error of the database registry, e.g. an invalid or duplicate table definition.
 */
public class DBException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DBException(String message) {
        super(message);
    }
}
