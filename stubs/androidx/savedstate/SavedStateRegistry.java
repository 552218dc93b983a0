/*
 * Stand-in for androidx.savedstate's registry: the served versions keep the members that SavedStateRestorer calls
 * package-private (1.0, 1.1) or lack performRestore(Lifecycle, Bundle) (1.2 on). It keeps the state restored
 * from a saved bundle and writes it back out on save.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

public final class SavedStateRegistry {

    private Bundle restoredState;

    public void performRestore(Lifecycle lifecycle, Bundle savedState) {
        restoredState = savedState == null ? null : new Bundle(savedState);
    }

    public void performSave(Bundle outBundle) {
        if (restoredState != null) {
            outBundle.putAll(restoredState);
        }
    }
}
