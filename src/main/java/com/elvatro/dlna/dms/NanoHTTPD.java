package com.elvatro.dlna.dms;

public class NanoHTTPD {
}
