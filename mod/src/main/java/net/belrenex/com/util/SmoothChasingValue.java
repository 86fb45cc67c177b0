/*
 * A float that steps toward its target on each tick and snaps onto it within 0.0001; start sets
 * value and target together, so call it before ticking.
 */
package net.belrenex.com.util;

import net.minecraft.util.Mth;

public class SmoothChasingValue {
    private float speed = 0.5f;
    private float target = 0.0f;
    public float value;

    public float get() { return value; }

    public float getTarget() { return target; }

    public SmoothChasingValue start(float value) {
        this.value = value;
        this.target = value;
        return this;
    }

    public SmoothChasingValue target(float target) {
        this.target = target;
        return this;
    }

    public void tick(float delta) {
        final float diff = this.target - this.value;
        if (Mth.m_14154_(diff) < 0.0001f) {
            this.value = this.target;
            return;
        }
        // The factor passed is 1 - (1 - speed)^delta: with speed 0.5 it is 0.5 for delta 1 and
        // 0.75 for delta 2, and delta 0 gives 0.
        this.value = Mth.m_14179_(1f - (float)Math.pow(1f - this.speed, delta), this.value, this.target);
    }

    public SmoothChasingValue withSpeed(float speed) {
        this.speed = speed;
        return this;
    }
}
