package com.elvatro.easycontrol.setting;

public class SettingCommand {
}
