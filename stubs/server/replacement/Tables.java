// The project's stand-in for the shop/live servers: the in-memory state one API answers from, a JSON
// object of tables (arrays of rows) seeded from its seed file, shared by ShopApi and LiveApi.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class Tables {

    final JsonObject db;
    final ReplacementServer server;

    Tables(String seed, ReplacementServer server) {
        this.db = Js.parse(seed);
        this.server = server;
    }

    List<JsonObject> table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return Js.list(db, name);
    }

    JsonArray tableArray(String name) {
        table(name);
        return db.getAsJsonArray(name);
    }

    JsonObject find(String table, String key, long id) {
        for (JsonObject o : table(table)) {
            if (Js.l(o, key) == id) {
                return o;
            }
        }
        return null;
    }

    /** Image paths in the seed are written "{origin}/..."; they are answered on this server. */
    static String withOrigin(JsonObject answer, String origin) {
        return Js.write(answer).replace("{origin}", origin);
    }
}
