/*
 * Loads app data files, at present the bundled map data, which is read from the APK assets and
 * parsed by Gson into a PTVMapData object. One lazily created instance keeps the context used for
 * assets and for file directories.
 */
package com.pelnolia.melbournevictransit.storage;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PTVFileClient {

    private static final String PTV_MAPS = "data/maps.json";
    private static final String PTV_ALARM = "alarm.json";
    private static PTVFileClient instance;
    private Context context;

    private PTVFileClient(Context context) {
        this.context = context;
    }

    private <T> T loadJSONFile(Class<T> clazz, File file) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    private <T> T loadStream(Class<T> clazz, InputStream stream) {
        Gson gson = new Gson();
        // Malformed JSON raises Gson's unchecked exception, which is not caught here and reaches
        // the caller.
        return gson.fromJson(new InputStreamReader(stream), clazz);
    }

    private File newInternal(String path) {
        // getDir creates, if needed, a private directory named after path, and the file sits
        // inside it under the same name.
        return new File(context.getDir(path, Context.MODE_PRIVATE), path);
    }

    private File newExternal(String path) {
        return new File(context.getExternalFilesDir(null), path);
    }

    /**
     * Not synchronized; the first context passed is kept and later arguments are ignored.
     */
    public static PTVFileClient getInstance(Context context) {
        if (instance == null) instance = new PTVFileClient(context);
        return instance;
    }

    public PTVMapData loadMapData() {
        PTVMapData data;
        // try-with-resources closes the asset stream after parsing; a missing or unreadable asset
        // is logged and yields null, so callers must check for null.
        try (InputStream in = context.getAssets().open(PTV_MAPS)) {
            data = loadStream(PTVMapData.class, in);
        } catch (IOException e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }
}
