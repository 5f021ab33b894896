package com.elvatro.easybus.message;

public class AbstractEasybusCommand {
}
