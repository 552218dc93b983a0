/*
 * Base adapter for a paging view. Subclasses supply the page count and the view-to-object match,
 * and pages are created and removed through overridable hooks that forward to deprecated
 * View-typed variants. The create and remove variants throw unless overridden, so a subclass must
 * override one form of each. Data-set observers are held in a shared observable.
 */
package androidx.viewpager.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter {

	 public final DataSetObservable observable = new DataSetObservable();// 数据观察者
		public abstract int getCount();
		public abstract boolean isViewFromObject(View view, Object object);

		public void setViewPagerObserver(DataSetObserver observer) {
				synchronized (this) {
				}
		}

		public Object instantiateItem(ViewGroup container, int position) {
				return instantiateItemCompat(container, position);
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
				destroyItemRequired(container, position, object);
		}

		/**
		 * Unlike destroyItem, this forwards to the no-op compat variant, so it does nothing unless
		 * destroyItemCompat is overridden.
		 */
		public void dispatchItem(ViewGroup container, int position, Object object) {
				destroyItemCompat(container, position, object);
		}

		public CharSequence getPageTitle(int position) {// 空的
				return null;
		}

		public float getPageWidth(int position) {// 返回宽度
				return 1.f;
		}

		public void startUpdate(ViewGroup container) {
				startUpdateCompat(container);
		}

		public void finishUpdate(ViewGroup container) {
				finishUpdateCompat(container);
		}

		/**
		 * Null means there is no adapter state to save, and restoreState ignores whatever it is
		 * given.
		 */
		public Parcelable saveState() {
				return null;// 空的
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
				// 空方法
		}

		public int getItemPosition(Object object) {
				return -1;
		}

		/**
		 * Observers are stored in the shared observable, but nothing in this class notifies them.
		 */
		public void registerDataSetObserver(DataSetObserver observer) {
				observable.registerObserver(observer);// 注册观察者
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
				observable.unregisterObserver(observer);
		}

		@Deprecated
		public Object instantiateItemCompat(View container, int position) {
				throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
		}

		@Deprecated
		public void destroyItemCompat(View container, int position, Object object) {

		}

		@Deprecated
		public void destroyItemRequired(View container, int position, Object object) {
				throw new UnsupportedOperationException("Required method destroyItem was not overridden");
		}

		@Deprecated
		public void startUpdateCompat(View container) {
		}

		@Deprecated
		public void finishUpdateCompat(View container) {
		}

}
