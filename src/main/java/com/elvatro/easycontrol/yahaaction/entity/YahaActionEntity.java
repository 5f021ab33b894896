package com.elvatro.easycontrol.yahaaction.entity;

public class YahaActionEntity {
}
