package com.elvatro.been;

public class XiuXiuInfoBean {
}
