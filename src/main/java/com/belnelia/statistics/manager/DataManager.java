package com.belnelia.statistics.manager;

import com.belnelia.statistics.json.StatisticalInfo;

/**
 * 当前的终端信息，每次上报都带上。
 */
public class DataManager {
    private static volatile StatisticalInfo.Header sHeader;

    public static void setHeader(StatisticalInfo.Header header) {
        sHeader = header;
    }

    public static StatisticalInfo.Header getHeader() {
        return sHeader;
    }
}
