package c.e.d;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Stands in for Gson, handing on to com.google.gson.Gson. */
public class i {

    private final Gson gson = new Gson();

    /** Parses the JSON as the given type. */
    public <T> T b(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /** Writes the object as JSON. */
    public String f(Object src) {
        return gson.toJson(src);
    }
}
