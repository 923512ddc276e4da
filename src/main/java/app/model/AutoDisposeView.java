package app.model;

import e.f_2;

public interface AutoDisposeView {
	<T> f_2<T> bindAutoDispose();
}
