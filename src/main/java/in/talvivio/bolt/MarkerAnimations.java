/*
 * Animates a marker's position with a ValueAnimator that runs from 0 to 1. On each frame the
 * caller's LatLngInterpolator maps the fraction to a point between the start and end positions. A
 * delegate, when given, hears the start, end and cancel of the move.
 */
package in.talvivio.bolt;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.Marker;

import in.talvivio.bolt.interfaces.LatLngInterpolator;
import in.talvivio.bolt.interfaces.MarkerAnimationDelegate;

/**
 * Moves a marker smoothly from where it is to a new position.
 */
public class MarkerAnimations {
    /**
     * In milliseconds; the short overload always uses it and passes no delegate.
     */
    private static final long DEFAULT_DURATION = 3000;

    public static void animateMarkerToICS(Marker marker, LatLng finalPosition, LatLngInterpolator latLngInterpolator) {
        animateMarkerToICS(marker, finalPosition, latLngInterpolator, DEFAULT_DURATION, null);
    }

    /**
     * The delegate hears state 0 when the move starts, 1 when it ends and 2 when it is cancelled,
     * each time with the duration in milliseconds.
     */
    public static void animateMarkerToICS(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator,
                                          final long duration, final MarkerAnimationDelegate delegate) {
        // The start is taken once, when called, so each frame interpolates from this position and
        // not from the marker's current one.
        final LatLng startPosition = marker.getPosition();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // A negative duration is run as 0, which jumps the marker to the end.
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedFraction already has the animator's default accelerate-decelerate
                // timing applied, so the marker speeds up and then slows down.
                marker.setPosition(latLngInterpolator.interpolate(animation.getAnimatedFraction(), startPosition, finalPosition));
            }
        });
        if (delegate != null) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The delegate gets the duration as passed, cast to int, not the clamped
                    // value. For example, -5 runs as 0 but is reported as -5.
                    delegate.animationState(animation, MyConstants.ANIMATION_START, (int) duration);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    delegate.animationState(animation, MyConstants.ANIMATION_END, (int) duration);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled ValueAnimator also calls onAnimationEnd afterwards, so the
                    // delegate hears state 2 and then state 1.
                    delegate.animationState(animation, MyConstants.ANIMATION_CANCEL, (int) duration);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        // The listeners are added before start, so the start callback is not missed. ValueAnimator
        // needs a thread with a Looper.
        animator.start();
    }
}
