package com.elvatro.keyinfo.ir;

public class IrUtil {
}
