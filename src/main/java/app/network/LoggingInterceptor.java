/*
 * Passes each request on unchanged while capturing it: the url text goes to
 * MyApplication.requestUrl and a rendering of the body's parameters goes to MyApplication.requestParams.
 * When the LoggerInterceptor tag is loggable at DEBUG, the request summary and the response body
 * text are printed through logLong. The response object is returned as received.
 */
package app.network;

import android.util.Log;

import com.pelvivik.wwtrade.MyApplication;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder url = new StringBuilder(request.url().toString());
        RequestBody requestBody = request.body();
        String requestParams = "";
        if (requestBody != null) {
            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);
            Charset utf8 = Charset.forName("UTF-8");
            MediaType contentType = requestBody.contentType();
            Charset charset;
            if (contentType != null) {
                charset = contentType.charset(utf8);
            } else {
                charset = utf8;
            }
            boolean isText;
            scan: {
                isText = true;
                try {
                    Buffer prefix = new Buffer();
                    long byteCount;
                    // byteCount is the smaller of requestBuffer.size() and 64: a size of 10 copies 10,
                    // and a size of 500 copies 64.
                    if (requestBuffer.size() < 64) {
                        byteCount = requestBuffer.size();
                    } else {
                        byteCount = 64;
                    }
                    requestBuffer.copyTo(prefix, 0, byteCount);
                    // Reads at most 16 code points. An ISO control value that isn't
                    // whitespace, or an EOFException, marks the body as non-text, while exhausted()
                    // turning true ends the scan with isText still true.
                    for (int i = 0; i < 16; ++i) {
                        if (prefix.exhausted()) {
                            break scan;
                        }
                        int codePoint = prefix.readUtf8CodePoint();
                        if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                            isText = false;
                            break scan;
                        }
                    }
                } catch (EOFException e) {
                    isText = false;
                }
            }
            if (isText) {
                url.append("&").append(requestBuffer.readString(charset));
            }
            // Non-POST bodies are rendered by toString. POST bodies of type FormBody become
            // name=value pairs taken from their encoded names and values. Any other POST body renders as nothing.
            if (!"POST".equals(request.method())) {
                requestParams = requestBody.toString();
            } else if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                StringBuilder params = new StringBuilder();
                for (int i = 0; i < formBody.size(); i++) {
                    params.append(formBody.encodedName(i) + "=" + formBody.encodedValue(i) + ",");
                }
                // Drops the trailing comma, so pairs a=1 and b=2 give "a=1,b=2".
                if (params.length() > 0) {
                    params.delete(params.length() - 1, params.length());
                }
                requestParams = params.toString();
            } else {
                requestParams = "";
            }
        }
        // Overwritten on every request, so these fields only reflect the latest request that
        // passed through.
        MyApplication.requestUrl = request.url().toString();
        MyApplication.requestParams = requestParams;
        // Android reports a tag loggable at DEBUG only after its level is lowered from the default
        // INFO, so both log calls are usually skipped.
        boolean verbose = Log.isLoggable("LoggerInterceptor", Log.DEBUG);
        if (verbose) {
            logLong("LoggerInterceptor", String.format("请求类型：%s \n 请求地址: %s \n 请求参数: %s", request.method(), MyApplication.requestUrl, requestParams));
        }
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.getBuffer();
        // The response side falls back to the platform default charset, whereas the request side
        // falls back to UTF-8.
        Charset fallback = Charset.defaultCharset();
        MediaType contentType = responseBody.contentType();
        Charset charset;
        if (contentType != null) {
            charset = contentType.charset(fallback);
        } else {
            charset = fallback;
        }
        if (verbose) {
            String resp = buffer.clone().readString(charset);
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
        int chunkLength = 2001 - logTag.length();
        // 剩下的文本还是大于规定长度则继续重复截取并输出
        for (; str.length() > chunkLength; str = str.substring(chunkLength)) {
            Log.i(logTag, str.substring(0, chunkLength));
        }
        Log.i(logTag, str);
    }
}
