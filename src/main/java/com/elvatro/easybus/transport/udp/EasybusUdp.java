package com.elvatro.easybus.transport.udp;

public class EasybusUdp {
}
