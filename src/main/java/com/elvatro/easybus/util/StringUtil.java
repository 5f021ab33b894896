package com.elvatro.easybus.util;

public class StringUtil {
}
