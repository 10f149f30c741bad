package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Firebase Realtime Database location (see FirebaseDatabase): a listener gets the
 * node as the JSON file holds it, on the main thread after the call returns, as the real client
 * delivers it; then the file is read again each second, and each change of the node is handed on,
 * until the listener is removed.
 */
public class DatabaseReference {
    private static final long POLL_MILLIS = 1000;
    /** Each listener that is added and not removed, with its reads of the file. */
    private static final Map<ValueEventListener, Runnable> WATCHES = new HashMap<>();
    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(childPath);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        Runnable watch = new Runnable() {
            private JsonElement delivered;

            @Override
            public void run() {
                if (WATCHES.get(listener) != this) {
                    return;
                }
                try {
                    JsonElement node = read();
                    if (!node.equals(delivered)) {
                        delivered = node;
                        listener.onDataChange(new DataSnapshot(node));
                    }
                    mainThread.postDelayed(this, POLL_MILLIS);
                } catch (IOException | JsonParseException e) {
                    // As the real client does, a cancelled listener hears nothing more.
                    WATCHES.remove(listener);
                    listener.onCancelled(new DatabaseError(e.toString()));
                }
            }
        };
        WATCHES.put(listener, watch);
        mainThread.post(watch);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        WATCHES.remove(listener);
    }

    private JsonElement read() throws IOException {
        String file = System.getProperty("firebase.database.file");
        if (file == null) {
            return JsonNull.INSTANCE;
        }
        JsonElement node;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            node = JsonParser.parseReader(reader);
        }
        for (String key : path) {
            node = DataSnapshot.children(node).getOrDefault(key, JsonNull.INSTANCE);
        }
        return node;
    }
}
