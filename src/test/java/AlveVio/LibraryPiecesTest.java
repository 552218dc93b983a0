package AlveVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import AlveVio.savedstate.SavedStateRestorer;
import AlveVio.u3007u3007.pager.ViewPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    static class Owner implements SavedStateRegistryOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    @Test
    public void restoreOnlyWhileInitializedAndHandBackWhatWasSaved() {
        Owner owner = new Owner();
        Bundle saved = new Bundle();
        saved.putString("page", "https://127.0.0.1/a");

        SavedStateRestorer restorer = SavedStateRestorer.create(owner);
        restorer.performRestore(saved);
        Bundle out = new Bundle();
        restorer.consumeRestoredState(out);
        assertEquals("https://127.0.0.1/a", out.getString("page"));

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
        adapter.observable.notifyChanged();
        adapter.unregisterDataSetObserver(observer);
        adapter.observable.notifyChanged();
        assertEquals(1, changes[0]);

        assertThrows(UnsupportedOperationException.class, () -> adapter.instantiateItem(null, 0));

        ViewPagerAdapter compat = new ViewPagerAdapter() {
            @Override public int getCount() { return 1; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItemCompat(View container, int position) { return "page" + position; }
            @Override public void destroyItemRequired(View container, int position, Object object) { }
        };
        assertEquals("page0", compat.instantiateItem(null, 0));
        compat.destroyItem(null, 0, "page0");
    }
}
