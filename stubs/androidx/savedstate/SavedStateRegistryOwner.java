/*
 * Stand-in for androidx.savedstate's owner type (see SavedStateRegistry): a LifecycleOwner, nothing more is called.
 */
package androidx.savedstate;

import androidx.lifecycle.LifecycleOwner;

public interface SavedStateRegistryOwner extends LifecycleOwner {
}
