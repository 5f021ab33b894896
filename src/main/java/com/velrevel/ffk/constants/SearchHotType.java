package com.velrevel.ffk.constants;

/**
 * Interface fields are implicitly public static final, so these are constants without modifiers.
 */
public interface SearchHotType{
/** 爱看标签 **/
String LAST="last";
/** 备案节目标签 **/
String PROGRAM="program";
/** 热门应用标签 **/
String APP="app";
/** 网络视频标签 **/
String VIDEO="video";
}
