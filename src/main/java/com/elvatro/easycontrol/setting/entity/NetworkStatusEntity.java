package com.elvatro.easycontrol.setting.entity;

public class NetworkStatusEntity {
}
