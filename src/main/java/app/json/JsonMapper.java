/*
 * Fills ParamFilter models from org.json values by reflection. fillModel walks the model class's
 * declared fields and maps each field name to a JSON key through KeyValueMapper, using the filters
 * the model returns from convert. It then sets the field by its type: lists go through toValueList
 * or toModelList, int/float/boolean/String values are coerced, and any other type is treated as a
 * nested ParamFilter filled recursively. toModelList builds one fresh model per array element
 * through fillModel. Many JSON errors are printed and skipped, so a field or element can stay
 * unset without aborting the whole parse.
 */
package app.json;

import com.pridalin.mall1.net.exception.GenericExecption;
import com.pridalin.mall1.net.exception.ModelInstanceException;
import com.pridalin.mall1.utils.KeyValueMapper;

import app.filter.ParamFilter;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapper {

    /**
     * 解析一个对象.
     *
     * @param model - 需要填充的 model.
     * @param jsonObject - 用于填充的 json 对象.
     */
    public ParamFilter fillModel(ParamFilter model, JSONObject jsonObject) throws GenericExecption, ModelInstanceException {
        // Both arguments are required; if either is null, the else branch throws
        // NullPointerException instead of returning.
        if (model != null && jsonObject != null) {
            Class clazz = model.getClass();
            // getDeclaredFields returns only the fields of the model's own class, so inherited
            // fields are never filled.
            Field[] fields = clazz.getDeclaredFields();
            // Whatever convert returns for an empty input decides how field names are turned into
            // JSON keys below.
            String[] filters = model.convert(new String[0]);
            for (Field field : fields) {
                // Makes private fields writable by the field.set calls that follow.
                field.setAccessible(true);
                String jsonKey = KeyValueMapper.mapForward(field.getName(), filters);
                // A field whose key is absent from the JSON keeps the value the model already
                // holds.
                if (jsonObject.has(jsonKey)) {    // 对象包含 key 的情况
                    Class fieldType = field.getType();
                    // Only a field declared exactly as List matches; ArrayList or another
                    // collection type falls through to the nested-model branch.
                    if (fieldType == List.class) {    // 解析集合对象
                        Type genericType = field.getGenericType();
                        // A raw List has no type argument, so it throws GenericExecption, which
                        // propagates out of fillModel.
                        if (genericType instanceof ParameterizedType) {
                            Type itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                            // A wildcard or nested generic argument, such as List<List<String>>,
                            // is not a Class and also throws GenericExecption.
                            if (itemType instanceof Class) {
                                Class genericClass = (Class) itemType;
                                try {
                                    JSONArray jsonArray = jsonObject.getJSONArray(jsonKey);
                                    // The same seven scalar classes as the single-field branch go
                                    // to toValueList; any other element class is handed to
                                    // toModelList as a model type.
                                    if (genericClass == int.class || genericClass == Integer.class
                                            || genericClass == float.class || genericClass == Float.class
                                            || genericClass == boolean.class || genericClass == Boolean.class
                                            || genericClass == String.class) {
                                        field.set(model, toValueList(genericClass, jsonArray));
                                    } else {
                                        field.set(model, toModelList(genericClass, jsonArray));
                                    }
                                } catch (JSONException e) {
                                    // A non-array value under the key, or a failed element
                                    // instantiation, is printed here; the field stays unset and
                                    // parsing moves on to the next field.
                                    e.printStackTrace();
                                } catch (ClassCastException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (ModelInstanceException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                throw new GenericExecption();
                            }
                        } else {
                            throw new GenericExecption();
                        }
                    } else if (fieldType == int.class || fieldType == Integer.class
                            || fieldType == float.class || fieldType == Float.class
                            || fieldType == boolean.class || fieldType == Boolean.class
                            || fieldType == String.class) {            // 解析基本对象
                        try {
                            // org.json returns the raw value here; a JSON null comes back as
                            // JSONObject.NULL, which a String field stores as the text "null".
                            Object value = jsonObject.get(jsonKey);
                            // A String field takes any value as text, e.g. 12 becomes "12". A
                            // numeric or boolean field parses string values, e.g. "42" becomes 42,
                            // and takes JSON numbers and booleans. A value of any other class is dropped.
                            if (fieldType != value.getClass()) {    // 类型不匹配
                                if (fieldType == String.class) {
                                    value = String.valueOf(value);
                                } else if (value.getClass() == String.class) {
                                    try {
                                        if (fieldType == int.class || fieldType == Integer.class) {
                                            value = Integer.parseInt((String) value);
                                        } else if (fieldType == float.class || fieldType == Float.class) {
                                            value = Float.parseFloat((String) value);
                                        } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                                            // Boolean.parseBoolean never fails: any text other
                                            // than "true" in any case, such as "yes", becomes
                                            // false.
                                            value = Boolean.parseBoolean((String) value);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        // A null value skips the set below, so an unparseable
                                        // string like "abc" leaves the field at its prior value.
                                        value = null;
                                    }
                                } else if (value instanceof Number && (fieldType == int.class || fieldType == Integer.class)) {
                                    // intValue truncates, so a JSON 3.7 in an int field becomes 3.
                                    value = ((Number) value).intValue();
                                } else if (value instanceof Number && (fieldType == float.class || fieldType == Float.class)) {
                                    value = ((Number) value).floatValue();
                                } else if (!(value instanceof Boolean && fieldType == boolean.class)) {
                                    // For example, a JSONObject for an int field or a number for a
                                    // boolean field is dropped here.
                                    value = null;
                                }
                            }

                            if (value != null) {
                                field.set(model, value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    } else {        // 解析对象
                        try {
                            // The field type must be a ParamFilter with an accessible no-arg
                            // constructor; otherwise the reflective error is rethrown as
                            // ModelInstanceException and the whole fill aborts.
                            ParamFilter subModel = (ParamFilter) fieldType.newInstance();
                            // GenericExecption and ModelInstanceException from the recursive call
                            // propagate up. A value that is not a JSON object throws
                            // JSONException, which is printed, and the field is left unset.
                            fillModel(subModel, jsonObject.getJSONObject(jsonKey));
                            field.set(model, subModel);
                        } catch (InstantiationException e) {
                            throw new ModelInstanceException("instantiationException");
                        } catch (IllegalAccessException e) {
                            throw new ModelInstanceException("illegalAccessException");
                        } catch (ClassCastException e) {
                            throw new ModelInstanceException("instantiationException");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        } else {
            throw new NullPointerException("model is null or json is null");
        }
        // Returns the same instance that was passed in, now filled in place.
        return model;
    }

    /**
     * Creates one clazz instance per element and fills it with fillModel, keeping array order.
     * Elements that are not JSON objects, or that raise GenericExecption, are skipped; an
     * instantiation failure aborts the whole list. An empty array gives an empty list.
     */
    public List<ParamFilter> toModelList(Class<? extends ParamFilter> clazz, JSONArray jsonArray) throws ModelInstanceException {
        List<ParamFilter> modelList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ParamFilter item = clazz.newInstance();
                item = fillModel(item, jsonArray.getJSONObject(i));
                modelList.add(item);
            } catch (InstantiationException e) {
                throw new ModelInstanceException("instantiationException");
            } catch (IllegalAccessException e) {
                throw new ModelInstanceException("illegalAccessException");
            } catch (ClassCastException e) {
                throw new ModelInstanceException("instantiationException");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (GenericExecption e) {
                e.printStackTrace();
            }
        }
        return modelList;
    }

    /**
     * Coerces each element with the same rules as the scalar field branch, except that a JSON true
     * under boolean.class is dropped while Boolean.class keeps it through the exact-class check.
     * Failed elements are left out, so with Integer, ["1","x",2] gives [1, 2].
     */
    public List toValueList(Class valueClass, JSONArray jsonArray) {
        List valueList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Object value = jsonArray.get(i);
                if (valueClass != value.getClass()) {    // 类型不匹配
                    if (valueClass == String.class) {
                        value = String.valueOf(value);
                    } else if (value.getClass() == String.class) {
                        try {
                            if (valueClass == int.class || valueClass == Integer.class) {
                                value = Integer.parseInt((String) value);
                            } else if (valueClass == float.class || valueClass == Float.class) {
                                value = Float.parseFloat((String) value);
                            } else if (valueClass == boolean.class || valueClass == Boolean.class) {
                                value = Boolean.parseBoolean((String) value);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            value = null;
                        }
                    } else if (value instanceof Number && (valueClass == int.class || valueClass == Integer.class)) {
                        value = ((Number) value).intValue();
                    } else if (value instanceof Number && (valueClass == float.class || valueClass == Float.class)) {
                        value = ((Number) value).floatValue();
                    } else {
                        value = null;
                    }
                }

                if (value != null) {
                    valueList.add(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return valueList;
    }
}
