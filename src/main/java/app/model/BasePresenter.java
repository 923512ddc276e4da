/*
 * Holds the attached view; isViewAttached is true while view is non-null.
 */
package app.model;

public class BasePresenter<V extends AutoDisposeView> {
	public V view;

	public boolean isViewAttached() {
		return view != null;
	}
}
