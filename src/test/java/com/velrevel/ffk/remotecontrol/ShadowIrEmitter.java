package com.velrevel.ffk.remotecontrol;

import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The phone's infrared emitter as a device: it has an emitter and records what it transmits. */
@Implements(ConsumerIrManager.class)
public class ShadowIrEmitter {
    public static final List<int[]> patterns = new ArrayList<>();
    public static final List<Integer> frequencies = new ArrayList<>();

    /** The framework's constructor looks up an IR service that Robolectric lacks. */
    @Implementation
    protected void __constructor__(android.content.Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return true;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        frequencies.add(carrierFrequency);
        patterns.add(pattern);
    }
}
