/*
 * Stand-in for androidx.savedstate's Recreator (see SavedStateRegistry): a plain lifecycle observer.
 */
package androidx.savedstate;

import androidx.lifecycle.LifecycleObserver;

public final class Recreator implements LifecycleObserver {

    public Recreator(SavedStateRegistryOwner owner) {
    }
}
