/* Stand-in for cn.tairan.tools (not served): JSON to bean mapping, handing on to Gson. */
package cn.tairan.tools;

import com.google.gson.Gson;

public class JsonMapper {
    private static final JsonMapper instance = new JsonMapper();
    private final Gson gson = new Gson();

    public static JsonMapper getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
