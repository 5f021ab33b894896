package com.elvatro.multiscreen.util;

public class ImeDataSendAndReceive {
}
