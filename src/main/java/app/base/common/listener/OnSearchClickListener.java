package app.base.common.listener;

/**
 * A tap on a shop in the search results.
 */
public interface OnSearchClickListener {
    void check(int shopId);
}
