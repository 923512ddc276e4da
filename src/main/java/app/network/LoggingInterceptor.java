/*
 * Passes each request on unchanged while capturing it: the url text goes to
 * MyApplication.pushToken and a rendering of the body's parameters goes to MyApplication.channel.
 * When the LoggerInterceptor tag is loggable at DEBUG, the request summary and the response body
 * text are printed through logLong. The response object is returned as received.
 */
package app.network;

import android.util.Log;

import com.pelvivik.wwtrade.MyApplication;

import j.a0;
import j.f0;
import j.i0;
import j.j0;
import j.k0;
import j.v;
import j.z;

import java.io.EOFException;
import java.nio.charset.Charset;

public class LoggingInterceptor implements z {

    @Override
    public j0 intercept(z.a chain) {
        f0 request = chain.request();
        StringBuilder url = new StringBuilder(request.b_3.j_3);
        i0 requestBody = request.e;
        String charOrParamIn = "";
        if (requestBody != null) {
            k.d_2 requestBuffer = new k.d_2();
            requestBody.d(requestBuffer);
            Charset _UTF8 = Charset.forName("UTF-8");
            a0 contentType = requestBody.b();
            Charset charset;
            if (contentType != null) {
                charset = contentType.a(_UTF8);
            } else {
                charset = _UTF8;
            }
            boolean isText;
            label68: {
                isText = true;
                try {
                    k.d_2 prefix = new k.d_2();
                    long byteCount;
                    // byteCount is the smaller of requestBuffer.b and 64: a b of 10 copies 10, and
                    // a b of 500 copies 64.
                    if (requestBuffer.b < 64) {
                        byteCount = requestBuffer.b;
                    } else {
                        byteCount = 64;
                    }
                    requestBuffer.I(prefix, 0, byteCount);
                    // Reads at most 16 values through R. An ISO control value that isn't
                    // whitespace, or an EOFException, marks the body as non-text, while p()
                    // turning true ends the scan with isText still true.
                    for (int i = 0; i < 16; ++i) {
                        if (prefix.p()) {
                            break label68;
                        }
                        int l = prefix.R();
                        if (Character.isISOControl(l) && !Character.isWhitespace(l)) {
                            isText = false;
                            break label68;
                        }
                    }
                } catch (EOFException e) {
                    isText = false;
                }
            }
            if (isText) {
                url.append("&").append(requestBuffer.D(charset));
            }
            String subType;
            // Non-POST bodies are rendered by toString. POST bodies of type v become name=value
            // pairs taken from their b and c lists. Any other POST body renders as nothing.
            if (!"POST".equals(request.c_4)) {
                subType = requestBody.toString();
            } else if (requestBody instanceof v) {
                v formBody = (v) requestBody;
                StringBuilder params = new StringBuilder();
                for (int i = 0; i < formBody.b.size(); i++) {
                    params.append(formBody.b.get(i) + "=" + formBody.c.get(i) + ",");
                }
                // Drops the trailing comma, so pairs a=1 and b=2 give "a=1,b=2".
                if (params.length() > 0) {
                    params.delete(params.length() - 1, params.length());
                }
                subType = params.toString();
            } else {
                subType = "";
            }
            charOrParamIn = subType;
        }
        // Overwritten on every request, so these fields only reflect the latest request that
        // passed through.
        MyApplication.pushToken = request.b_3.j_3;
        MyApplication.channel = charOrParamIn;
        // Android reports a tag loggable at DEBUG only after its level is lowered from the default
        // INFO, so both log calls are usually skipped.
        boolean verbose = Log.isLoggable("LoggerInterceptor", Log.DEBUG);
        if (verbose) {
            logLong("LoggerInterceptor", String.format("请求类型：%s \n 请求地址: %s \n 请求参数: %s", request.c_4, MyApplication.pushToken, charOrParamIn));
        }
        j0 response = chain.proceed(request);
        k0 responseBody = response.h;
        k.g_2 source = responseBody.source();
        source.k(Long.MAX_VALUE);
        k.d_2 buffer = source.a();
        // The response side falls back to the platform default charset, whereas the request side
        // falls back to UTF-8.
        Charset _UTF8 = Charset.defaultCharset();
        a0 contentType = responseBody.contentType();
        Charset charset;
        if (contentType != null) {
            charset = contentType.a(_UTF8);
        } else {
            charset = _UTF8;
        }
        if (verbose) {
            String resp = buffer.clone().D(charset);
            logLong("LoggerInterceptor", String.format("返回结果: %s", resp));
        }
        return response;
    }

    /**
     * Splits the text into chunks of 2001 minus the tag length. With the 17-character
     * "LoggerInterceptor" tag each chunk is 1984 characters, so a 4000-character string logs as
     * 1984, 1984 and 32.
     */
    public static void logLong(String logTag, String str) {
        int strLength = 2001 - logTag.length();
        // 剩下的文本还是大于规定长度则继续重复截取并输出
        for (; str.length() > strLength; str = str.substring(strLength)) {
            Log.i(logTag, str.substring(0, strLength));
        }
        Log.i(logTag, str);
    }
}
