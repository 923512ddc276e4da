/*
 * Contract a presenter's view fulfils: an AutoDispose converter for its streams, plus tagged
 * success and error callbacks.
 */
package app.model;

import autodispose2.AutoDisposeConverter;

public interface AutoDisposeView {
	<T> AutoDisposeConverter<T> bindAutoDispose();

	void onSuccess(String data, String tag);

	void onError(String msg, String tag);

	void onErrorTwo(String msg, String detail, String tag);
}
