package org.dalnobex.library.entity;

/**
 * Answers of the IPFS "config" commands; no field is read by the app.
 */
public class Config {
    /** Answer of "config/show". */
    public static class show {
    }
}
