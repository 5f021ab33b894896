package com.elvatro.dlna.util;

public class WKDlnaMediaController {
}
