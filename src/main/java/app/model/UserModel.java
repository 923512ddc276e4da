package app.model;

/**
 * The data side of UserPresenter; the presenter's requests go through ApiClient, so it holds nothing yet.
 */
public class UserModel {
}
