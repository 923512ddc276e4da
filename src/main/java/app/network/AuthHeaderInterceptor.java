/*
 * Builds a new f0 from the original's b_3, c_4 and e plus a copy of its f map, then passes it to
 * chain.proceed. The builder from original.d.c() gets three entries: Authorization as "Bearer "
 * plus MyApplication.authToken, only when that token is non-empty, and always Connection: close
 * and Accept: application/json.
 */
package app.network;

import android.text.TextUtils;

import com.pelvivik.wwtrade.MyApplication;

import j.f0;
import j.i0;
import j.j0;
import j.x;
import j.y;
import j.z;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.internal.Util;

public class AuthHeaderInterceptor implements z {
    @Override
    public j0 intercept(z.a chain) {
        f0 original = chain.request();

        y url = original.b_3;
        String method = original.c_4;
        i0 body = original.e;
        LinkedHashMap tags;
        if (original.f.isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            Map originalTags = original.f;
            tags = new LinkedHashMap<>(originalTags);
        }
        x.a headers = original.d.c();
        if (!TextUtils.isEmpty(MyApplication.authToken)) {
            headers.a("Authorization", new StringBuilder().append("Bearer ").append(MyApplication.authToken).toString());
        }
        headers.a("Connection", "close");
        headers.a("Accept", "application/json");
        // This check runs only after the headers are set up; a null b_3 throws
        // IllegalStateException before proceed is reached.
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        x builtHeaders = headers.d();
        Map immutableTags = Util.toImmutableMap(tags);
        return chain.proceed(new f0(url, method, builtHeaders, body, immutableTags));
    }
}
