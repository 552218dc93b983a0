/*
 * Wraps a new saved-state registry for one owner. Restore must run while the owner's lifecycle is
 * still INITIALIZED; it then attaches a Recreator observer and hands the bundle to the registry.
 * consumeRestoredState writes the registry's state into the given bundle.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

public final class SavedStateRestorer {

    public final SavedStateRegistryOwner owner;
    public final SavedStateRegistry registry;

    public SavedStateRestorer(SavedStateRegistryOwner owner) {
        this.owner = owner;
        this.registry = new SavedStateRegistry();
    }

    public static SavedStateRestorer create(SavedStateRegistryOwner owner) {
        return new SavedStateRestorer(owner);
    }

    public void performRestore(Bundle savedState) {
        Lifecycle lifecycle = owner.getLifecycle();

        // Any later lifecycle state throws, so performRestore must be called before the owner's
        // lifecycle advances past initialization.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }

        lifecycle.addObserver(new Recreator(owner));

        registry.performRestore(lifecycle, savedState);
    }

    public SavedStateRegistry getRegistry() {
        return registry;
    }

    public void consumeRestoredState(Bundle bundle) {
        registry.performSave(bundle);
    }
}
