// Replacement for florent37's ViewAnimator (not served here), written from this app's one call:
// animate(view).flash().duration(ms).startDelay(ms).start() fades the view out and in twice.
package com.github.florent37.viewanimator;

import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimator {

    private final View view;
    private float[] alphas = {1f};
    private long duration = 3000;
    private long startDelay;

    private ViewAnimator(View view) {
        this.view = view;
    }

    /**
     * The library's animate takes several views and returns an AnimationBuilder, but this one
     * takes one view and returns itself.
     */
    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator flash() {
        alphas = new float[]{1f, 0f, 1f, 0f, 1f};
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator startDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public ViewAnimator start() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, alphas);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.start();
        return this;
    }
}
