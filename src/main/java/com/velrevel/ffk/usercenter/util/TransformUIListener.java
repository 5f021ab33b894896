/*
 * One no-argument callback; UserUtils.verifyCode fires it once a typed SMS code is accepted.
 */
package com.velrevel.ffk.usercenter.util;

public interface TransformUIListener {

    void transform();
}
