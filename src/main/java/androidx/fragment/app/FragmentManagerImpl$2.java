/*
 * Listens for the end of a fragment's animation and then posts to the container's message queue a
 * step that clears the fragment's animating-away marker and moves the fragment to the state
 * recorded for after the animation. Start and repeat events are ignored.
 */
package androidx.fragment.app;

import android.view.ViewGroup;
import android.view.animation.Animation;

public class FragmentManagerImpl$2 implements Animation.AnimationListener {
    public final FragmentManagerImpl this$0;
    public final ViewGroup val$container;
    public final Fragment val$fragment;

    public FragmentManagerImpl$2(FragmentManagerImpl manager, ViewGroup container, Fragment fragment) {
        this.this$0 = manager;
        this.val$container = container;
        this.val$fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers the state change until after this animation callback returns. The null
        // check skips the move if the marker is already null when the runnable runs.
        this.val$container.post(new Runnable() {
            @Override
            public void run() {
                if (val$fragment.getAnimatingAway() != null) {
                    val$fragment.setAnimatingAway(null);
                    FragmentManagerImpl$2.this.this$0.moveToState(val$fragment, val$fragment.getStateAfterAnimating(), 0, 0, false);
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
