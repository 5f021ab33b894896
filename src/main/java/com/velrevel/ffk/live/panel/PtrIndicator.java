package com.velrevel.ffk.live.panel;

/**
 * 下拉位置指示器。下拉的位移、偏移量的计算都由 ultra-ptr 的指示器完成，
 * 本类是工程自己的下拉框架 {@link PtrFrameLayout} 交给 {@link PtrUIHandler} 的类型。
 */
public class PtrIndicator extends in.srain.cube.views.ptr.indicator.PtrIndicator {
}
