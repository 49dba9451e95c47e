/*
 * Animates a view's height from its current height to a target in pixels, using a decelerating
 * ValueAnimator. Each frame writes the value into the view's layout params and requests layout.
 * expand makes the view visible first; collapse never changes visibility, so a view collapsed to 0
 * stays VISIBLE.
 */
package jalnemex.com.spx.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class Viewchange {
    public static void expand(final View v, int duration, int to) {
        int from = v.getHeight();

        v.setVisibility(View.VISIBLE);
        ValueAnimator anim = ValueAnimator.ofInt(from, to);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                // Setting a fixed pixel height means the view keeps height "to" after the
                // animation instead of its original layout mode.
                layoutParams.height = value;
                v.requestLayout();
            }
        });
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(duration);
        anim.start();
    }

    public static void collapse(final View v, int duration, int to) {
        int from = v.getHeight();

        ValueAnimator anim = ValueAnimator.ofInt(from, to);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.requestLayout();
            }
        });
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(duration);
        anim.start();
    }
}
