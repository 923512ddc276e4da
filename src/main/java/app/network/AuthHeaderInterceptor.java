/*
 * Builds a new Request from the original, with its url, method, body and tags, then passes it to
 * chain.proceed. The builder from original.headers() gets three entries: Authorization as "Bearer "
 * plus MyApplication.authToken, only when that token is non-empty, and always Connection: close
 * and Accept: application/json.
 */
package app.network;

import android.text.TextUtils;

import com.pelvivik.wwtrade.MyApplication;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        Headers.Builder headers = original.headers().newBuilder();
        if (!TextUtils.isEmpty(MyApplication.authToken)) {
            headers.add("Authorization", "Bearer " + MyApplication.authToken);
        }
        headers.add("Connection", "close");
        headers.add("Accept", "application/json");
        return chain.proceed(original.newBuilder().headers(headers.build()).build());
    }
}
