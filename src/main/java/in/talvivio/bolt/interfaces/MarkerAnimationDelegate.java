package in.talvivio.bolt.interfaces;

import android.animation.Animator;

/**
 * Told how a marker animation step goes: the state code (0 when it starts) and the step's duration.
 */
public interface MarkerAnimationDelegate {
    void animationState(Animator animator, int state, int durationMs);
}
