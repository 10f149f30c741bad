package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the data at a Firebase Realtime Database location (see FirebaseDatabase).
 */
public class DataSnapshot {
    private static final Gson GSON = new Gson();
    /** The database's key order: 32-bit whole-number keys first, by value, then the others as strings. */
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = wholeNumber(a), y = wholeNumber(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (JsonElement child : children(value).values()) {
            children.add(new DataSnapshot(child));
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return GSON.fromJson(value, valueType);
    }

    /** The non-null children of a node by key in key order; an array's elements are keyed by index. */
    static TreeMap<String, JsonElement> children(JsonElement node) {
        TreeMap<String, JsonElement> children = new TreeMap<>(KEY_ORDER);
        if (node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet()) {
                children.put(entry.getKey(), entry.getValue());
            }
        } else if (node.isJsonArray()) {
            JsonArray array = node.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                children.put(String.valueOf(i), array.get(i));
            }
        }
        children.values().removeIf(JsonElement::isJsonNull);
        return children;
    }

    private static Integer wholeNumber(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long number = Long.parseLong(key);
        return number == (int) number ? (int) number : null;
    }
}
