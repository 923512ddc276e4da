package app.model;

/**
 * The data side of PaymentPresenter; the presenter's requests go through ApiClient, so it holds nothing yet.
 */
public class PaymentModel {
}
