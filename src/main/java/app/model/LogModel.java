package app.model;

/**
 * The data side of LogPresenter; the presenter's requests go through ApiClient, so it holds nothing yet.
 */
public class LogModel {
}
