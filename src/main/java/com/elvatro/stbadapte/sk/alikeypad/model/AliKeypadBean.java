package com.elvatro.stbadapte.sk.alikeypad.model;

public class AliKeypadBean {
}
