package com.elvatro.easycontrol.voice.entity;

public class VoiceStartEntity {
}
