package com.elvatro.been;

public class CallbackInfo {
}
