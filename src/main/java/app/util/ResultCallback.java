/*
 * Keeps the ClientCallback passed at construction in a final field and adds no behaviour of its
 * own.
 */
package app.util;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public class ResultCallback implements OSSProgressCallback<PutObjectRequest> {
    public final ClientHolder.ClientCallback callback;

    public ResultCallback(ClientHolder clientHolder, ClientHolder.ClientCallback clientCallback) {
        this.callback = clientCallback;
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
    }
}
