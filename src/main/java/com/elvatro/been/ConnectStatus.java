package com.elvatro.been;

public class ConnectStatus {
}
