package com.belnelia.statistics.intf;

import com.belnelia.statistics.json.StatisticalConfig;
import com.belnelia.statistics.manager.UrlManager;

/**
 * 收到配置服务器的配置后回调。url 的 key 说明是哪一种配置。
 */
public interface ProcessConfig {
    void onConfig(StatisticalConfig config, UrlManager.Url url);
}
