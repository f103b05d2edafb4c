/*
 * Stand-in back end (see Backend): its one data store, in memory, seeded from stubs/backend/seed.json (where
 * "${server}" stands for the server's base URL) and the files under stubs/backend/files. Lists are JSON arrays
 * of records under the seed's top-level names; what the app posts goes into them and comes back in later reads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

final class Store {
    private final JsonObject data;
    /** Files served under /files/, by path below it: the seed's and those uploaded. */
    private final Map<String, byte[]> files = new HashMap<>();

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store load(File home, String base) throws IOException {
        String seed = new String(Files.readAllBytes(new File(home, "seed.json").toPath()), StandardCharsets.UTF_8);
        Store store = new Store(JsonParser.parseString(seed.replace("${server}", base)).getAsJsonObject());
        File dir = new File(home, "files");
        addFiles(store, dir, "");
        return store;
    }

    private static void addFiles(Store store, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                addFiles(store, f, prefix + f.getName() + "/");
            } else {
                store.files.put(prefix + f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
    }

    /** A top-level object of the seed (e.g. "config"). */
    synchronized JsonObject object(String name) {
        return data.getAsJsonObject(name);
    }

    /** A list of records, made empty when the seed has none. */
    synchronized JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first record of a list whose field has the value given, or null. */
    synchronized JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The records of a list whose field has the value given, in list order. */
    synchronized JsonArray filter(String list, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                found.add(o);
            }
        }
        return found;
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /**
     * One page of records, from the row after rowNumber, as the lists reply it: {list, haveMore, rowNumber,
     * lastFileID}; rowNumber is then the number of rows read so far, lastFileID the last record's id field.
     */
    static JsonObject page(JsonArray records, int rowNumber, int count, String idField) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, rowNumber);
        for (int i = from; i < records.size() && list.size() < count; i++) {
            list.add(records.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("haveMore", from + list.size() < records.size());
        page.addProperty("rowNumber", from + list.size());
        page.addProperty("lastFileID", list.size() == 0 ? 0
                : list.get(list.size() - 1).getAsJsonObject().get(idField).getAsInt());
        return page;
    }
}
