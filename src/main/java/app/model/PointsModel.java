package app.model;

/**
 * The data side of PointsPresenter; the presenter's requests go through ApiClient, so it holds nothing yet.
 */
public class PointsModel {
}
