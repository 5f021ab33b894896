package com.velrevel.module.ipfs.event;

import java.io.Serializable;

/**
 * 使用 ipfs 命令行相关操作的回调接口
 */
public interface CmdIntentServiceBaseListener extends Serializable {

}
