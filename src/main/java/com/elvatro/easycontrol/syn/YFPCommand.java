package com.elvatro.easycontrol.syn;

public class YFPCommand {
}
