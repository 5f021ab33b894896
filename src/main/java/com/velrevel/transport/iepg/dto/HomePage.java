package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 客户端启动画面
 */
public class HomePage implements Serializable {
}
