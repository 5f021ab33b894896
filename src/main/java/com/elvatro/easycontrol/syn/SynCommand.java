package com.elvatro.easycontrol.syn;

public class SynCommand {
}
