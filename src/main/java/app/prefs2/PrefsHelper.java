/*
 * Reads and writes Android SharedPreferences, either in a default file named after the package or
 * in any named file, and persists flat model objects by reflection. Overloads without a file name
 * delegate to the named versions, passing the package name. saveModel stores each non-null int,
 * float, boolean or String field under the model's simple class name joined to the mapped field
 * name. loadModel reads those same keys back into a new instance. Every write uses commit, so each
 * save finishes synchronously.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridalin.mall.model.SPModel;
import com.pridalin.mall1.utils.KeyValueMapper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrefsHelper {

    public static final String MULTI_INDEX_KEY = "multi_index";

    public static final String MULTI_MAX_INDEX_KEY = "multi_max_index";

    private Context context;

    private String packageName;

    /**
     * Caches SharedPreferences by file name; the only entry ever added is the package file, put in
     * by the constructor.
     */
    private Map<String, SharedPreferences> prefsByName;

    private Map<String, Integer[]> arrayCache;

    private Map<String, Integer> intCache;

    public PrefsHelper(Context context) {
        prefsByName = new HashMap<>();
        arrayCache = new HashMap<>();
        intCache = new HashMap<>();

        this.context = context;
        packageName = context.getPackageName();
        // Registers the default file, so getPrefs can find it in the map without another Context
        // lookup.
        prefsByName.put(packageName, context.getSharedPreferences(packageName, Context.MODE_PRIVATE));
    }

    /**
     * 提供简单的存储
     *
     * @param key - 存储 key.
     * @param value - 存储值
     */
    public void saveInt(String key, int value) {
        saveInt(key, value, packageName);
    }

    /**
     * 提供简单的读取
     *
     * @param key - 读取 key.
     * @param defaultValue - 若无法取到值，则反馈该默认值.
     * @return - 读取到的值.
     */
    public int getInt(String key, int defaultValue) {
        return getInt(key, defaultValue, packageName);
    }

    public void saveBoolean(String key, boolean value) {
        saveBoolean(key, value, packageName);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue, packageName);
    }

    public void saveString(String key, String value) {
        saveString(key, value, packageName);
    }

    public String getString(String key, String defaultValue) {
        return getString(key, defaultValue, packageName);
    }

    public void saveInt(String key, int value, String prefsName) {
        // commit blocks until the write finishes, and its returned success flag is ignored.
        getPrefs(prefsName).edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defaultValue, String prefsName) {
        return getPrefs(prefsName).getInt(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value, String prefsName) {
        getPrefs(prefsName).edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue, String prefsName) {
        return getPrefs(prefsName).getBoolean(key, defaultValue);
    }

    public void saveString(String key, String value, String prefsName) {
        getPrefs(prefsName).edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue, String prefsName) {
        return getPrefs(prefsName).getString(key, defaultValue);
    }

    private SharedPreferences getPrefs(String prefsName) {
        SharedPreferences sp = prefsByName.get(prefsName);
        if (sp == null) {
            // Names other than the package name are fetched from the Context on every call and
            // never stored in prefsByName.
            sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return sp;
    }

    // ----------------------------------------  model  -----------------------------------------

    /**
     * 提供模型对象的简单存储.
     *
     * @param model - 存储模型.
     */
    public void saveModel(SPModel model) {
        if (model != null) {
            Class clazz = model.getClass();
            Field[] declaredFields = clazz.getDeclaredFields();
            // The model supplies the key-renaming filters, applied through KeyValueMapper exactly
            // as loadModel applies them, so saved keys and loaded keys match.
            String[] filters = model.replaceKeyFromPropertyName();
            // A single editor collects every field, and all of them are written together by the
            // commit after the loop.
            SharedPreferences.Editor editor = getPrefs(packageName).edit();
            String modelName = clazz.getSimpleName();
            for (Field field : declaredFields) {
                try {
                    field.setAccessible(true);
                    // Keys are prefixed with the simple class name; if the filters leave the name
                    // unchanged, a field token in class UserModel is stored as "UserModeltoken".
                    // Two classes with the same simple name share keys.
                    String modelKey = modelName + KeyValueMapper.mapForward(field.getName(), filters);
                    Object value = field.get(model);
                    // A null field writes nothing, so any value stored earlier under that key
                    // stays in the file.
                    if (value != null) {
                        // Matching is on the simple type name. A type with no matching case is not
                        // stored.
                        switch (field.getType().getSimpleName()) {
                            case "int":
                            case "Integer":    editor.putInt(modelKey, (int) value);    break;
                            case "float":
                            case "Float":      editor.putFloat(modelKey, (float) value);    break;
                            case "boolean":
                            case "Boolean":    editor.putBoolean(modelKey, (boolean) value);    break;
                            case "String":     editor.putString(modelKey, (String) value);    break;
                            default:
                                break;
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            editor.commit();
        } else {
            // A null model throws here and nothing is written.
            throw new NullPointerException("model should not null");
        }
    }

    /**
     * 提供模型对象的简单读取.
     *
     * @param clazz - 读取模型 Class.
     * @return - 返回模型对象.
     */
    public SPModel loadModel(Class<? extends SPModel> clazz) {
        // Only the class's own declared fields are matched, against keys in the form saveModel
        // writes.
        Field[] clazzFields = clazz.getDeclaredFields();
        SPModel model = null;

        String modelName = clazz.getSimpleName();
        try {
            // Needs an accessible no-arg constructor; if instantiation fails, the error is printed
            // and null is returned.
            model = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (model != null) {
            String[] filters = model.replaceKeyFromPropertyName();
            SharedPreferences sp = getPrefs(packageName);
            // getAll returns each value in the type it was saved with, so an int field gets its
            // Integer back and is set directly.
            Map<String, Object> all = (Map<String, Object>) sp.getAll();
            for (Field field : clazzFields) {
                field.setAccessible(true);
                Object value = all.get(modelName + KeyValueMapper.mapForward(field.getName(), filters));
                // A field with no stored key keeps the default value its constructor gave it.
                if (value != null) {
                    try {
                        field.set(model, value);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return model;
    }

    // ------------------------------------------ collection model -------------------------------------------

    public void saveModels(SPModel[] models) {
        // A null or empty array returns without touching storage.
        if (models == null || models.length == 0) return;
        Class clazz = models[0].getClass();
        Field[] declaredFields = clazz.getDeclaredFields();
        String modelClazz = clazz.getSimpleName();
        SharedPreferences.Editor editor = getPrefs(modelClazz).edit();
        for (SPModel model : models) {

        }
    }

    public List<SPModel> loadModels(Class<? extends SPModel> clazz) {

        return null;
    }

}
