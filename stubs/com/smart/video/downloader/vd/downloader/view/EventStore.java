/** Stand-in for the analytics SDK's event cache: one JSON object per line in a file in getFilesDir(). */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public final class EventStore {

    private static final String FILE_NAME = "analytics_events.jsonl";

    private final File file;

    public EventStore(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
    }

    /** Appends the event as one line. */
    public synchronized void save(JSONObject event) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
        try {
            writer.write(event.toString());
            writer.write('\n');
        } finally {
            writer.close();
        }
    }

    /** Reads the saved events back, oldest first; unreadable lines are skipped. */
    public synchronized List<JSONObject> load() throws IOException {
        List<JSONObject> events = new ArrayList<>();
        if (!file.isFile()) {
            return events;
        }
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                try {
                    events.add(new JSONObject(line));
                } catch (JSONException e) {
                    AppLogger.warn("skipping bad event line");
                }
            }
        } finally {
            reader.close();
        }
        return events;
    }
}
