/*
 * Holds only a MiscModel, created in the constructor, and issues no requests of its own.
 */
package app.presenter;

import app.model.BasePresenter;
import app.model.MiscModel;
import app.model.AutoDisposeView;

public class MiscPresenter extends BasePresenter<AutoDisposeView> {

  public MiscModel model;

  public MiscPresenter() {
    model = new MiscModel();
  }
}
