/*
 * Holds a client slot that starts null, a static instance slot and the empty ClientCallback marker
 * interface.
 */
package app.util;

import com.alibaba.sdk.android.oss.OSSClient;

public class ClientHolder {
    public OSSClient client = null;
    public static ClientHolder instance;

    public interface ClientCallback {
    }
}
