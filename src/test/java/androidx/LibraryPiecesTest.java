/*
 * Tests two library pieces on their own. A SavedStateRestorer passes a provider's saved bundle to
 * a fresh owner, and restoring throws once the owner's lifecycle has gone past INITIALIZED. A
 * ViewPagerAdapter notifies only the observers still registered, and instantiateItem works only
 * when instantiateItemCompat is overridden.
 */
package androidx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;
import androidx.savedstate.SavedStateRestorer;
import androidx.viewpager.widget.ViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * Minimal owner whose registry belongs to its restorer, so the test can drive restore and save
     * directly while providers register through the owner.
     */
    static class Owner implements SavedStateRegistryOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final SavedStateRestorer restorer = SavedStateRestorer.create(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }

        @Override
        public SavedStateRegistry getSavedStateRegistry() {
            return restorer.getRegistry();
        }
    }

    @Test
    public void restoreOnlyWhileInitializedAndHandBackWhatWasSaved() {
        Bundle page = new Bundle();
        page.putString("url", "https://127.0.0.1/a");
        Owner first = new Owner();
        // Restoring with null takes the first owner through a start with nothing saved, before its
        // provider is registered.
        first.restorer.performRestore(null);
        first.getSavedStateRegistry().registerSavedStateProvider("page", () -> page);
        Bundle saved = new Bundle();
        // Writes each registered provider's bundle into saved, so saved now holds the "page"
        // bundle that the second owner restores.
        first.restorer.consumeRestoredState(saved);

        Owner owner = new Owner();
        owner.restorer.performRestore(saved);
        // The bundle read back under "page" still carries the url the provider gave.
        assertEquals("https://127.0.0.1/a", owner.getSavedStateRegistry().consumeRestoredStateForKey("page").getString("url"));

        // ON_CREATE moves the lifecycle past INITIALIZED, so a new restorer on the same owner must
        // reject the restore.
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        assertThrows(IllegalStateException.class, () -> SavedStateRestorer.create(owner).performRestore(saved));
    }

    @Test
    public void pagerAdapterNotifiesRegisteredObserversAndRequiresInstantiateItem() {
        ViewPagerAdapter adapter = new ViewPagerAdapter() {
            @Override public int getCount() { return 1; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
        };
        int[] changes = {0};
        DataSetObserver observer = new DataSetObserver() {
            @Override public void onChanged() { changes[0]++; }
        };
        adapter.registerDataSetObserver(observer);
        // After unregistering, the second notify reaches no observer, so the count stays at 1 and
        // does not become 2.
        adapter.observable.notifyChanged();
        adapter.unregisterDataSetObserver(observer);
        adapter.observable.notifyChanged();
        assertEquals(1, changes[0]);

        // Neither instantiateItem nor instantiateItemCompat is overridden here, and the default
        // throws.
        assertThrows(UnsupportedOperationException.class, () -> adapter.instantiateItem(null, 0));

        ViewPagerAdapter compat = new ViewPagerAdapter() {
            @Override public int getCount() { return 1; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItemCompat(View container, int position) { return "page" + position; }
            @Override public void destroyItemRequired(View container, int position, Object object) { }
        };
        // instantiateItem hands off to instantiateItemCompat, so position 0 gives "page0".
        assertEquals("page0", compat.instantiateItem(null, 0));
        // destroyItemRequired has an empty body, and the test only checks that destroyItem
        // completes through it.
        compat.destroyItem(null, 0, "page0");
    }
}
