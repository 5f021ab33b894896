package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 频道活动关联信息
 */
public class ChannelRelateInfo implements Serializable {
}
