/*
 * Tests the end of a fragment's removal animation. When the FragmentManagerImpl$2 listener gets
 * onAnimationEnd, the fragment loses its animating-away view and moves to the state recorded for
 * after the animation. The assertions come only after the main looper has run any work the
 * listener posted.
 */
package androidx.fragment.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentManagerImplAnimationTest {

    @Test
    public void animationEndMovesFragmentToItsStateAfterAnimating() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManagerImpl manager = (FragmentManagerImpl) activity.getSupportFragmentManager();
        Fragment fragment = new Fragment();
        manager.beginTransaction().add(fragment, "f").commitNow();
        // commitNow adds the fragment at once, and with the activity set up it reaches RESUMED.
        assertEquals(Fragment.RESUMED, fragment.mState);

        fragment.setAnimatingAway(new View(activity));
        // CREATED is lower than RESUMED, so the assertion shows that the listener moved the state
        // down.
        fragment.setStateAfterAnimating(Fragment.CREATED);
        ViewGroup container = activity.findViewById(android.R.id.content);
        new FragmentManagerImpl$2(manager, container, fragment).onAnimationEnd(null);
        // Running the main looper here carries out anything onAnimationEnd posted before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(fragment.getAnimatingAway());
        assertEquals(Fragment.CREATED, fragment.mState);
    }
}
