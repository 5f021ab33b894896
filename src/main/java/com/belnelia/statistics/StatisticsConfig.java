package com.belnelia.statistics;

/**
 * 统计库开关。
 */
public class StatisticsConfig {
    /** 是否由统计库捕获未处理的异常并作为 clientError 事件上报 */
    public static boolean CATCHE_EXCEPTION = true;
}
