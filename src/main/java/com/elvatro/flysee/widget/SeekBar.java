package com.elvatro.flysee.widget;

public class SeekBar {
}
