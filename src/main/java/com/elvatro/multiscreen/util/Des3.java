package com.elvatro.multiscreen.util;

public class Des3 {
}
