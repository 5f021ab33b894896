package org.dalnobex.library.entity;

/**
 * Answer of an IPFS API command (see CommandService); no field is read by the app.
 */
public class Commands {
}
