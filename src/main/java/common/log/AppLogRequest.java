package common.log;

import java.util.HashMap;
import java.util.Map;

/**
 * The form of an app log (POST /api/app-logs): where it happened, its kind, the message, the user
 * and the time.
 */
public class AppLogRequest {

    public static Map<String, String> create(String title, String type, String message, String user, String time) {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("type", type);
        map.put("message", message);
        map.put("user", user);
        map.put("time", time);
        return map;
    }
}
