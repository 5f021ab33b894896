package com.elvatro.been;

public class APPInfo {
}
