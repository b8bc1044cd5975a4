// The project's stand-in for the shop/live servers: small helpers over Gson's JSON tree, in which
// the program keeps its state.
package replacement;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

final class Js {

    private Js() {
    }

    static JsonObject parse(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    static JsonElement parseAny(String text) {
        return JsonParser.parseString(text);
    }

    static String write(JsonElement e) {
        return new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(e);
    }

    /** obj("a", 1, "b", "x") */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) {
                a.add(el(x));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o == null || !o.has(key) || !o.get(key).isJsonArray()) {
            return out;
        }
        for (JsonElement e : o.getAsJsonArray(key)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String key) {
        String v = s(o, key);
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String key) {
        return (int) d(o, key);
    }

    static long l(JsonObject o, String key) {
        String v = s(o, key);
        try {
            return v.isEmpty() ? 0 : new BigDecimal(v).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Money as the shop sends it: two decimals, e.g. "59.00". */
    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A copy of o with only the given keys (those that o holds). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                out.add(k, o.get(k).deepCopy());
            }
        }
        return out;
    }

    /** A copy of o without the given keys. */
    static JsonObject omit(JsonObject o, String... keys) {
        JsonObject out = o.deepCopy();
        for (String k : keys) {
            out.remove(k);
        }
        return out;
    }
}
