/*
 * Contract for a counting-number animation: set a duration, an integer or float start and end, and
 * an end callback, then call start.
 */
package com.velrevel.ffk.discover.listener;

import com.velrevel.ffk.discover.panel.RiseNumberTextView;

/**
 * 数字增长的接口
 */

public interface RiseNumberListener {

    //设置持续时间
    public void setDuration(long duration);

    public void setInteger(int start, int end);  //要增长的数字

    public void setFloat(float start, float end); //要增长的小数

    public void setOnEndListener(RiseNumberTextView.EndListener callback); //结束时的监听事件

    public void start();  //开始

}
