package com.elvatro.been;

public class MsgInfo {
}
