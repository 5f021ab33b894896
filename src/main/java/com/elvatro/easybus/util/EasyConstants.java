/*
 * Shared constants for the easybus layer: key/value separators, protocol and play-mode names, the
 * UTF-8 charset name, message-header sizes, version bytes, default remote ports and two boolean
 * aliases. The class is final with a private constructor, so it is only read through its static
 * fields.
 */
package com.elvatro.easybus.util;

public final class EasyConstants {

    private EasyConstants() {
    }

    public static final String EQUALS_SIGN_CHARACTER = "=";

    public static final String SEPARATING_CHARACTER = "&";
    
    /**
     * An empty string, not null.
     */
    public static final String NULL_STRING = "";

    public static final String PROTOCOL_UDP = "udp";
    
    public static final String PROTOCOL_TCP = "tcp";

    public static final String PROTOCOL_HTTP = "http";

    public static final String PLAY_UDP = "udp";
    
    /**
     * PLAY_TCP and PLAY_HTTP differ from their PROTOCOL_ counterparts, while both UDP names hold
     * "udp".
     */
    public static final String PLAY_TCP = "mmktcp";

    public static final String PLAY_HTTP = "mmkhttp";
    
    public static final String UTF8 = "UTF-8";

    public static final int COMMAND_TYPE_LENGTH = 4;
    
    public static final int DEFAULT_MSGDATA_LENGTH = 0;

    public static final byte MAJOR_VERSION = 0x01;

    public static final byte MINOR_VERSION = 0x01;
    
    public static final int REMOTE_PORT = 12170;
    
    public static final int REMOTE_PORT_SENSOR = 12180;
    
    public static final int REMOTE_PORT_MIRACAST_AP = 6512;

    public static final boolean TURE = true;
    public static final boolean FALSE = false;

}
