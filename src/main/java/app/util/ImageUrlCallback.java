/*
 * Handles both outcomes of an upload request for one stored key. onFailure logs the failure details,
 * and onSuccess turns the key into a URL through client.client and writes it into the UserInfoActivity that
 * owns the callback.
 */
package app.util;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import com.pelvivik.wwtrade.view.activity.UserInfoActivity;

public class ImageUrlCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    public final ClientHolder client;
    public final ClientHolder.ClientCallback callback;
    public final String key;

    public ImageUrlCallback(ClientHolder clientHolder, ClientHolder.ClientCallback clientCallback, String key) {
        this.client = clientHolder;
        this.callback = clientCallback;
        this.key = key;
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException exception, ServiceException serviceException) {
        if (exception != null) {
            exception.printStackTrace();
        }
        // Each of the four values read from serviceException is logged under its own label.
        if (serviceException != null) {
            Log.i("=============", "ErrorCode" + serviceException.getErrorCode());
            Log.i("=============", "RequestId" + serviceException.getRequestId());
            Log.i("=============", "HostId" + serviceException.getHostId());
            Log.i("=============", "RawMessage" + serviceException.getRawMessage());
        }
        ClientHolder.ClientCallback clientCallback = this.callback;
        if (clientCallback != null) {
            UserInfoActivity.UploadCallback uploadCallback = (UserInfoActivity.UploadCallback) clientCallback;
        }
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // callback must be a UserInfoActivity.UploadCallback, or the cast throws
        // ClassCastException. client.client must already be non-null, or the URL lookup throws
        // NullPointerException. With a null callback nothing is recorded.
        if (callback != null) {
            String url = client.client.presignPublicObjectURL("example-bucket", key);
            ((UserInfoActivity.UploadCallback) callback).activity.imageUrl = url;
        }
    }
}
