/*
 * Small static helpers the screens share: JSON to bean, the empty-field check, a two-entry form
 * map, string building, and the io/main-thread scheduling of an ApiService request.
 */
package core.shared.util.json;

import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;

import app.network.IoMainTransformer;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    public static boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    public static HashMap<String, String> mapOf(String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    public static String appendToString(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static <T> Observable<T> applySchedulers(Observable<T> request) {
        return request.compose(new IoMainTransformer<>());
    }
}
