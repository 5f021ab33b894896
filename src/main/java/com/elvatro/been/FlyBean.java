package com.elvatro.been;

public class FlyBean {
}
