package androidx.fragment.app;

import android.view.ViewGroup;
import android.view.animation.Animation;

public class FragmentManagerImpl$2 implements Animation.AnimationListener {
    public final FragmentManagerImpl this$0;
    public final ViewGroup val$O8〇oO8〇88;
    public final Fragment val$〇Ooo;

    public FragmentManagerImpl$2(FragmentManagerImpl manager, ViewGroup container, Fragment fragment) {
        this.this$0 = manager;
        this.val$O8〇oO8〇88 = container;
        this.val$〇Ooo = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.val$O8〇oO8〇88.post(new Runnable() {
            @Override
            public void run() {
                if (val$〇Ooo.getAnimatingAway() != null) {
                    val$〇Ooo.setAnimatingAway(null);
                    FragmentManagerImpl$2.this.this$0.moveToState(val$〇Ooo, val$〇Ooo.getStateAfterAnimating(), 0, 0, false);
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
