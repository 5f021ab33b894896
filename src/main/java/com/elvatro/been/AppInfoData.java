package com.elvatro.been;

public class AppInfoData {
}
