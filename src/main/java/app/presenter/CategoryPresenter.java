/*
 * Presenter that only creates and exposes a CategoryModel and sends no requests itself.
 */
package app.presenter;

import app.model.BasePresenter;
import app.model.CategoryModel;
import app.model.AutoDisposeView;

public class CategoryPresenter extends BasePresenter<AutoDisposeView> {
    public CategoryModel repository;

    public CategoryPresenter() {
        repository = new CategoryModel();
    }

}
