/*
 * Handles both outcomes of an upload request for one stored key. a() logs the failure details, and
 * b() turns the key into a URL through client.client and writes it into the UserInfoActivity that
 * owns the callback.
 */
package app.util;

import android.util.Log;

import com.pelvivik.wwtrade.view.activity.UserInfoActivity;

public class ImageUrlCallback implements c.b.b.a.a.g.a {
    public final ClientHolder client;
    public final ClientHolder.ClientCallback callback;
    public final String key;

    public ImageUrlCallback(ClientHolder clientHolder, ClientHolder.ClientCallback clientCallback, String str) {
        this.client = clientHolder;
        this.callback = clientCallback;
        this.key = str;
    }

    @Override // c.b.b.a.a.g.a
    public void a(c.b.b.a.a.k.b request, c.b.b.a.a.b exception, c.b.b.a.a.f_2 clientException) {
        if (exception != null) {
            exception.printStackTrace();
        }
        // Each of the four values read from clientException is logged under its own label.
        if (clientException != null) {
            Log.i("=============", "ErrorCode" + clientException.a());
            Log.i("=============", "RequestId" + clientException.d());
            Log.i("=============", "HostId" + clientException.b());
            Log.i("=============", "RawMessage" + clientException.c());
        }
        ClientHolder.ClientCallback clientCallback = this.callback;
        if (clientCallback != null) {
            UserInfoActivity.UploadCallback uploadCallback = (UserInfoActivity.UploadCallback) clientCallback;
        }
    }

    @Override // c.b.b.a.a.g.a
    public void b(c.b.b.a.a.k.b request, c.b.b.a.a.k.c_2 result) {
        // callback must be a UserInfoActivity.UploadCallback, or the cast throws
        // ClassCastException. client.client must already be non-null, or the URL lookup throws
        // NullPointerException. With a null callback nothing is recorded.
        if (callback != null) {
            c.b.b.a.a.d_2 ossClient = client.client;
            String objectKey = key;
            String url = ossClient.a.a("example-bucket", objectKey);
            ((UserInfoActivity.UploadCallback) callback).this$0.imageUrl = url;
        }
    }
}
