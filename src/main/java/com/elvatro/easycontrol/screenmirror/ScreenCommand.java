package com.elvatro.easycontrol.screenmirror;

public class ScreenCommand {
}
