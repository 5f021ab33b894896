/*
 * Keeps NetworkVideoActivity's behaviour unchanged; onCreate only calls the parent's.
 */
package com.velrevel.ffk.vod.activity;

import android.os.Bundle;

public class BaiduYunActivity extends NetworkVideoActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
