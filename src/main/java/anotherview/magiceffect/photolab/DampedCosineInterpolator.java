/*
 * Maps animation progress t to a value that starts at 0 and swings around 1 with shrinking swings,
 * so the motion overshoots and settles.
 */
package anotherview.magiceffect.photolab;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
    private double decay = 1.0;
    private double frequency = 10.0;

    public DampedCosineInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    // 1 - e^(-t / decay) * cos(frequency * t)
    @Override
    public float getInterpolation(float t) {
        // At t = 0 the exponential and the cosine are both 1, so the result is 0.
        return (float)(-1.0 * Math.pow(Math.E, -t / this.decay) * Math.cos(this.frequency * t) + 1.0);
    }
}
