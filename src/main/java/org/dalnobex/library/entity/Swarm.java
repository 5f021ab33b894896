package org.dalnobex.library.entity;

/**
 * Answers of the IPFS "swarm" commands; no field is read by the app.
 */
public class Swarm {
    /** Answer of "swarm/connect". */
    public static class connect {
    }
}
