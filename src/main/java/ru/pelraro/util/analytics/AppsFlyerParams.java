/*
 * Persists two conversion values, af_sub1 and af_sub2, under keys "1" and "2" of a small JSON
 * object, and reads them back. saveConversionData writes that JSON to the default shared
 * preferences and to data.txt in the storage directory. Reads prefer the preference and fall back
 * to the file when either key is missing or empty. initStorageDir sets storageDir, from which both
 * file paths are built, so it has to be called first. Loading is serialised on a shared lock;
 * saving does not take it.
 */
package ru.pelraro.util.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FixedEnvironment;

@LogConfig(logLevel = Level.I, logTag = "AppsFlyerParams")
public class AppsFlyerParams {
    private static final Log log = Log.getLog(AppsFlyerParams.class);
    /**
     * Makes concurrent loadParams calls read and parse one at a time; the write path does not use
     * this lock.
     */
    private static final Object lock = new Object();
    /**
     * Directory path ending in a separator, built by initStorageDir under the app's external files
     * directory.
     */
    private static String storageDir;

    private static String getDirectory() {
        File file = new File(storageDir);
        // mkdirs returns false when the directory already exists, so the existence and directory
        // checks stop that case from counting as a failure. A null return tells writeFile to skip
        // the write.
        if (!file.mkdirs() && (!file.exists() || !file.isDirectory())) {
            log.w("Couldn't create directory for distributors.txt");
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns null when the key is absent or the stored data could not be parsed, because
     * loadParams then yields an empty object and getString throws JSONException.
     */
    private static String getParam(Context context, String param) {
        JSONObject obj = loadParams(context);
        String result = null;
        try {
            result = obj.getString(param);
        } catch (JSONException e) {
            //is ignored
        }
        return result;
    }

    /**
     * Never returns null: empty or malformed data gives an empty JSONObject, so callers only ever
     * see missing keys.
     */
    private static JSONObject loadParams(Context context) {
        synchronized (lock) {
            String data = readParams(context, "data.txt");
            JSONObject obj = new JSONObject();
            if (TextUtils.isEmpty(data)) {
                log.w("AppsFlyer params is empty");
            } else {
                try {
                    obj = new JSONObject(data);
                } catch (JSONException e) {
                    log.e("AppsFlyer params is invalid", e);
                }
            }
            return obj;
        }
    }

    private static String buildParamsJson(Map<String, Object> conversionData) {
        JSONObject json = new JSONObject();
        try {
            log.d("getAppsflyerParamsFromNetwork : " + Arrays.toString(conversionData.entrySet().toArray()));
            // A missing key is mapped to an empty string rather than the text "null". The
            // isEmpty fallback only applies to a value that was really empty.
            String afSub1 = conversionData.get("af_sub1") == null ? "" : String.valueOf(conversionData.get("af_sub1"));
            String afSub2 = conversionData.get("af_sub2") == null ? "" : String.valueOf(conversionData.get("af_sub2"));
            json.put("1", TextUtils.isEmpty(afSub1) ? "" : afSub1);
            json.put("2", TextUtils.isEmpty(afSub2) ? "" : afSub2);
        } catch (JSONException e) {
            log.e("Error while writing json", e);
        }
        return json.toString();
    }

    public static String getSub1(Context context) {
        return getParam(context, "1");
    }

    public static String getSub2(Context context) {
        return getParam(context, "2");
    }

    public static void initStorageDir(Context context) {
        storageDir = context.getExternalFilesDir(null) + File.separator + "myMail" + File.separator;
    }

    /**
     * True when data is empty, is not valid JSON, or has any listed key absent or mapped to an
     * empty string. For example, {"1":"a","2":""} checked with keys "1" and "2" returns true at
     * the second key.
     */
    private static boolean hasMissingKeys(String data, String... keys) {
        if (TextUtils.isEmpty(data)) {
            return true;
        }
        try {
            JSONObject entity = new JSONObject(data);
            for (String key : keys) {
                if (!entity.has(key) || TextUtils.isEmpty(entity.getString(key))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            log.e("error", e);
            return true;
        }
        return false;
    }

    /**
     * The preference copy is used only when both keys hold non-empty values. Otherwise the file
     * copy is returned, even if it is empty or partial too.
     */
    private static String readParams(Context context, String filename) {
        String preferenceResult = PreferenceManager.getDefaultSharedPreferences(context).getString("key_pref_appsflyer_params", "");
        if (hasMissingKeys(preferenceResult, "1", "2")) {
            return readFromStorage(filename);
        }
        return preferenceResult;
    }

    /**
     * Lines are joined with no separator, which keeps single-line JSON intact. A file that cannot
     * be opened gives an empty string; a read error part way through returns what was read so far.
     */
    private static String readFile(String path, String filename) {
        DataInputStream in = null;
        StringBuilder data = new StringBuilder();
        BufferedReader reader = null;
        try {
            in = new DataInputStream(new FileInputStream(new File(storageDir, filename)));
            reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String s;
            while ((s = reader.readLine()) != null) {
                data.append(s);
            }
        } catch (IOException e) {
            log.w("cannot read file '" + path + "' :", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    log.w("cannot close DatatInputStream: ", e);
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    log.w("cannot close BufferedReader: ", e);
                }
            }
        }
        return data.toString();
    }

    /**
     * The preference is written before the file, so the values stay readable from preferences when
     * external storage is missing or read-only.
     */
    static void saveConversionData(Context context, Map<String, Object> conversionData) {
        String result = buildParamsJson(conversionData);
        log.d("getAppsflyerParamsFromNetwork result : " + result);
        putPreference(context, "key_pref_appsflyer_params", result);
        writeFile("data.txt", result);
    }

    private static void putPreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, but a read in the same process right afterwards
        // already sees the new value.
        editor.apply();
    }

    private static String readFromStorage(String filename) {
        String state = FixedEnvironment.getExternalStorageState();
        // Reading accepts read-only media, while writeFile requires storage that is fully mounted.
        boolean isReadable = (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
        return isReadable ? readFile(storageDir, filename) : "" ;
    }

    private static void writeFile(String filename, String string) {
        // Writes only to mounted, writable external storage; otherwise the file keeps its previous
        // content.
        if (!((Environment.MEDIA_MOUNTED.equals(FixedEnvironment.getExternalStorageState())))) {
            return;
        }
        FileOutputStream stream = null;
        try {
            String dirPath = getDirectory();
            if (dirPath != null) {
                stream = new FileOutputStream(new File(dirPath, filename));
                stream.write(string.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            log.w("cannot write to file: ", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    log.w("cannot close BufferedWriter: ", e);
                }
            }
        }
    }
}
