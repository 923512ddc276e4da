package app.network;

/**
 * Marks the listener a LoadingHandler reports to; NetworkResponseObserver is the one the app has.
 */
public interface LoadingListener {
}
