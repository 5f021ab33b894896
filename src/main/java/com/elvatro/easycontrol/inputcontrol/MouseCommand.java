package com.elvatro.easycontrol.inputcontrol;

public class MouseCommand {
}
