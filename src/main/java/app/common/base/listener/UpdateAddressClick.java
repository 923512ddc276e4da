package app.common.base.listener;

/**
 * A tap on the edit icon of the address at this position.
 */
public interface UpdateAddressClick {
    void check(int position);
}
