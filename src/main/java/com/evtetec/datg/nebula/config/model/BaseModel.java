package com.evtetec.datg.nebula.config.model;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArrayMap;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.rocket.Response;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for models parsed from JSON; the reflective helpers below require each model class to
 * extend it and expose a public constructor taking a JSONObject.
 */
public class BaseModel {

    private final static String SUBCLASS_WARNING = " is not a subclass of BaseModel";
    private final static String SUPPRESS_UNCHECKED_WARNING = "unchecked";

    /**
     * SimpleDateFormat is not thread-safe and this single instance is shared, so the date helpers
     * use it under its lock (modules are parsed on several threads at once).
     */
    protected final static DateFormat DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

    /**
     * The {@link Response} that produced the model.
     */
    private Response response;

    /**
     * Returns whether or not the model is valid.
     *
     * @return whether or not the model is valid
     */
    public boolean isValid() {
        // Subclasses must override this; the base model always reports itself invalid.
        return false;
    }

    /**
     * Sets the response on the model.
     *
     * @param response the response
     */
    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Returns the response that produced the model.
     *
     * @return the response
     */
    public Response getResponse() {
        return response;
    }

    /**
     * This is a helper method to handle getting a {@link Date} from a String
     * using the {@link #DATE_FORMAT}.
     *
     * @param dateStr The date string to be parsed
     * @return The date
     */
    protected static Date getDateFromString(String dateStr) {
        Date date = null;
        try {
            if (dateStr != null) {
                synchronized (DATE_FORMAT) {
                    date = nullGuard(DATE_FORMAT, dateStr);
                }
            }
        } catch (ParseException e) {
            Groot.error("Error parsing Date from String: " + e.getMessage());
        }
        return date;
    }

    /**
     * This is a helper method to handle getting a {@link String} from a {@link Date}
     * using the {@link #DATE_FORMAT}
     *
     * @param date The date to be formatted
     * @return The String, or an empty String if the date is null
     */
    protected static String getStringFromDate(Date date) {
        // Returns "" rather than null, so a round trip through getDateFromString gives null back.
        synchronized (DATE_FORMAT) {
            return date == null ? "" : DATE_FORMAT.format(date);
        }
    }

    /**
     * This is a helper method to get an {@link ArrayMap} from a {@link JSONObject} automatically.
     * <p/>
     * Give the container and inner array, the value for the field that is unique to your POJO
     * and the POJO itself, this method will iterate the JSON for you using the JSON file as the
     * docs for what is in the ArrayMap.
     *
     * @param outerMap  The container object for this ArrayMap
     * @param clazz     The POJO class that parses your JSON into a POJO
     * @param arrayKey  The name of the array that holds your toplevel data
     * @param varName   The variable from your POJO that is unique and can be used as a key for your ArrayMap
     * @param <K>       Defines a generic for your key
     * @param <V>       Defines a generic for your value
     * @return The populated ArrayMap
     * @throws JSONException
     * @throws InstantiationException    Most likely, your POJO class needs to have a constructor: public YourPOJO(JSONObject)
     * @throws InvocationTargetException Thrown as a result of an exception in the YourPOJO(JSONObject)
     * @throws NoSuchMethodException     Thrown if there is no constructor to use for the YourPOJO class
     * @throws IllegalAccessException    Thrown by newInstance if the constructor is invoked illegally
     * @throws NoSuchFieldException      Thrown by getDeclaredField if the field specified is not a member of this class
     */
    @SuppressWarnings(SUPPRESS_UNCHECKED_WARNING)
    protected static <K, V> ArrayMap<K, V> getArrayMapFromJsonObject(JSONObject outerMap, Class<?> clazz, String arrayKey, String varName)
            throws JSONException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException,
            NoSuchFieldException {

        ArrayMap<K, V> map = null;
        if (outerMap == null) {
            Groot.debug("Attempting to parse JSONObject, but the value given is null");
        } else if (outerMap.length() < 1) {
            Groot.debug("Attempting to parse JSONObject, but the length is 0");
        } else if (!BaseModel.class.isAssignableFrom(clazz)) {
            Groot.warn(clazz + SUBCLASS_WARNING);
        } else {
            JSONArray array = outerMap.getJSONArray(arrayKey);
            if (array == null) {
                Groot.warn("Attempting to parse JSONObject, but the inner array is null");
            } else {
                map = new ArrayMap<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    //Use reflection for arbitrary CustomParser class
                    JSONObject json = array.getJSONObject(i);
                    // Each element is built through its JSONObject constructor; a missing
                    // constructor throws NoSuchMethodException out of the whole call.
                    Constructor constructor = clazz.getConstructor(JSONObject.class);
                    Object value = constructor.newInstance(json);

                    //Use reflection to read the key variable
                    Field field = clazz.getDeclaredField(varName);
                    // Allows reading a private key field; access is switched back off after the
                    // read.
                    field.setAccessible(true);
                    @SuppressWarnings(SUPPRESS_UNCHECKED_WARNING)
                    K key = (K) field.get(value);
                    field.setAccessible(false);

                    //Add to the arrayMap, using the varName that was determined
                    if (key != null) {
                        //noinspection unchecked
                        map.put(key, (V) value);
                    } else {
                        // Elements whose key field is null are skipped with this warning, so the
                        // map can hold fewer entries than the array. A later element with a
                        // duplicate key replaces the earlier one.
                        Groot.warn(clazz + " does not have a field named " + varName + " so we can't add it to an ArrayMap");
                    }
                }
            }
        }
        return map;
    }

    /**
     * This is a helper method to get an {@link ArrayMap} from a {@link JSONObject} automatically.
     * <p/>
     * Give the JSON object, the POJO class and the name of the POJO field that receives the key,
     * and this method will iterate the JSON for you using the JSON file as the
     * docs for what is in the ArrayMap.
     *
     * @param json    The json to parse
     * @param clazz   The POJO class that parses your JSON into a POJO
     * @param varName The variable from your POJO that is set to the JSON key and used as a key for your ArrayMap
     * @param <V>     Defines a generic for your value
     * @return The populated ArrayMap
     * @throws JSONException
     * @throws IllegalAccessException    Thrown by newInstance if the constructor is invoked illegally
     * @throws InstantiationException    Most likely, your POJO class needs to have a constructor: public YourPOJO(JSONObject)
     * @throws NoSuchMethodException     Thrown if there is no constructor to use for the YourPOJO class
     * @throws InvocationTargetException Thrown as a result of an exception in the YourPOJO(JSONObject)
     * @throws NoSuchFieldException      Thrown by getDeclaredField if the field specified is not a member of this class
     */
    @SuppressWarnings(SUPPRESS_UNCHECKED_WARNING)
    protected static <V> ArrayMap<String, V> getArrayMapFromJsonObject(JSONObject json, Class<?> clazz, String varName)
            throws JSONException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, NoSuchFieldException {

        ArrayMap<String, V> map = null;
        if (json == null) {
            Groot.debug("Attempting to parse JSONObject, but the value given is null");
        } else if (json.length() < 1) {
            Groot.debug("Attempting to parse JSONObject, but the length is 0");
        } else if (!BaseModel.class.isAssignableFrom(clazz)) {
            Groot.warn(clazz + SUBCLASS_WARNING);
        } else {
            map = new ArrayMap<>(json.length());
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();

                //Use reflection for arbitrary CustomParser class
                JSONObject jsonObject = json.getJSONObject(key);
                Constructor constructor = clazz.getConstructor(JSONObject.class);
                Object value = constructor.newInstance(jsonObject);

                //Use reflection to set the key variable
                Field field = clazz.getDeclaredField(varName);
                field.setAccessible(true);
                // Overwrites whatever the constructor set in that field; varName must be declared
                // on clazz itself, because getDeclaredField skips superclasses.
                field.set(value, key);
                field.setAccessible(false);

                //Add to the arrayMap, using the key from above
                //noinspection unchecked
                map.put(key, (V) value);
            }
        }
        return map;
    }

    /**
     * This is a helper method to get an {@link ArrayMap} from a {@link JSONArray}.
     * <p/>
     * Give the array, and the names of the properties that represent the key and value,
     * this method will iterate the JSON for you using the JSON file as the
     * docs for what is in the ArrayMap.
     *
     * @param array    The array to parse
     * @param keyKey   The property that represents the key
     * @param valueKey The property that represents the value
     * @param <K>       Defines a generic for your key
     * @param <V>       Defines a generic for your value
     * @return The populated ArrayMap
     * @throws JSONException
     */
    @SuppressWarnings(SUPPRESS_UNCHECKED_WARNING)
    protected static <K, V> ArrayMap<K, V> getArrayMapFromJsonArray(JSONArray array, String keyKey, String valueKey)
            throws JSONException {

        ArrayMap<K, V> map = null;
        if (array != null) {
            if (array.length() < 1) {
                Groot.debug("Attempting to parse JSONArray, but the length is 0");
            } else {
                map = new ArrayMap<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);

                    K key = (K) jsonObject.get(keyKey);
                    V value = (V) jsonObject.get(valueKey);

                    if (key != null && value != null) {
                        map.put(key, value);
                    }
                }
            }
        }
        return map;
    }

    /**
     * This is a helper method to get a {@link List} from a {@link JSONObject} automatically.
     * <p/>
     * This should be used for types that implement BaseModel. It's the same exact thing as
     * {@link #getTypedListFromJsonArray(JSONArray, Class)} except that this takes a
     * JSONObject - rather than a JSONArray - and then the arrayName is the name of the
     * array within the JSONObject that represents the JSONArray.
     *
     * @param object    The top-level object that contains your toplevel data
     * @param arrayName The name of the array within the object given
     * @param clazz     The POJO class that parses your JSON into a POJO
     * @param <T>       Defines a generic for your value
     * @throws JSONException             Thrown for errors that occur while parsing the JSON
     * @throws IllegalAccessException    Thrown by newInstance if the constructor is invoked illegally
     * @throws InstantiationException    Thrown if the newInstance creation failed. Most likely, your POJO class needs to have a constructor: public YourPOJO(JSONObject)
     * @throws NoSuchMethodException     Thrown if there is no constructor to use for the YourPOJO class
     * @throws InvocationTargetException Thrown as a result of an exception in the YourPOJO(JSONObject)
     */
    @SuppressWarnings(SUPPRESS_UNCHECKED_WARNING)
    protected static <T> List<T> getTypedListFromJsonObject(JSONObject object, String arrayName, Class<?> clazz)
            throws JSONException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {

        List<T> list = null;
        if (object == null) {
            Groot.debug("JSONObject is null");
        } else if (object.length() < 1) {
            Groot.debug("Attempting to parse JSONArray, but the length is 0");
        } else if (!BaseModel.class.isAssignableFrom(clazz)) {
            Groot.warn(clazz + SUBCLASS_WARNING);
        } else if (!object.has(arrayName)) {
            Groot.warn("JSONObject does not contain array");
        } else {
            JSONArray array = object.getJSONArray(arrayName);
            list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Constructor constructor = clazz.getConstructor(JSONObject.class);
                list.add((T) constructor.newInstance(json));
            }
        }
        return list;
    }

    /**
     * This is a helper method to get a {@link List} from a {@link JSONArray} automatically.
     * <p/>
     * This should be used for types that implement BaseModel. It's the same exact thing as
     * {@link #getTypedListFromJsonObject(JSONObject, String, Class)} except that this takes a
     * JSONArray - rather than a JSONObject - and then, as an alternative, the arrayName
     * within a JSONObject, see {@link #getTypedListFromJsonObject(JSONObject, String, Class)}
     *
     * @param jsonArray The top-level array
     * @param clazz     The POJO class that parses your JSON into a POJO
     * @param <T>       Defines a generic for your value
     * @throws JSONException             Thrown for errors that occur while parsing the JSON
     * @throws IllegalAccessException    Thrown by newInstance if the constructor is invoked illegally
     * @throws InstantiationException    Thrown if the newInstance creation failed. Most likely, your POJO class needs to have a constructor: public YourPOJO(JSONObject)
     * @throws NoSuchMethodException     Thrown if there is no constructor to use for the YourPOJO class
     * @throws InvocationTargetException Thrown as a result of an exception in the YourPOJO(JSONObject)
     */
    @SuppressWarnings(SUPPRESS_UNCHECKED_WARNING)
    protected static <T> List<T> getTypedListFromJsonArray(JSONArray jsonArray, Class clazz)
            throws JSONException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {

        List<T> list = null;
        if (!(jsonArray == null || jsonArray.length() < 1)) {
            if (!BaseModel.class.isAssignableFrom(clazz)) {
                Groot.warn(clazz + SUBCLASS_WARNING);
            } else {
                list = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    Constructor constructor = clazz.getConstructor(JSONObject.class);
                    list.add((T) constructor.newInstance(json));
                }
            }
        }
        return list;
    }

    /**
     * Null-safe method for extracting a String from a JSONObject
     */
    protected static String jsonString(JSONObject json, String name) throws JSONException {
        // has() and isNull() are checked first so a missing or JSON-null key gives null instead of
        // throwing; getString still converts non-string values such as numbers to text.
        if (json != null && json.has(name) && !json.isNull(name)) {
            return json.getString(name);
        }
        return null;
    }

    /**
     * Null-safe method for extracting an int from a JSONObject
     */
    protected static int jsonInt(JSONObject json, String name) throws JSONException {
        // A missing or null key gives 0, the same as an explicit 0; callers cannot tell the two
        // apart.
        return json != null && json.has(name) && !json.isNull(name) ? json.getInt(name) : 0;
    }

    /**
     * Null-safe method for extracting a long from a JSONObject
     */
    protected static long jsonLong(JSONObject json, String name) throws JSONException {
        return json != null && json.has(name) && !json.isNull(name) ? json.getLong(name) : 0;
    }

    /**
     * Null-safe method for extracting a double from a JSONObject
     */
    protected static double jsonDouble(JSONObject json, String name) throws JSONException {
        return json != null && json.has(name) && !json.isNull(name) ? json.getDouble(name) : 0;
    }

    /**
     * Null-safe method for extracting a float from a JSONObject
     */
    protected static float jsonFloat(JSONObject json, String name) throws JSONException {
        // Read as a double and narrowed, so large or very precise values lose precision.
        return (float) (json != null && json.has(name) && !json.isNull(name) ? json.getDouble(name) : 0);
    }

    /**
     * Null-safe method for extracting a boolean from a JSONObject
     */
    protected static boolean jsonBoolean(JSONObject json, String name) throws JSONException {
        // A missing or null key gives false; getBoolean still throws for non-boolean values.
        return json != null && json.has(name) && !json.isNull(name) && json.getBoolean(name);
    }

    /**
     * Null-safe method for extracting a JSONObject from a JSONObject
     */
    protected static JSONObject jsonObject(JSONObject json, String name) throws JSONException {
        return json != null && json.has(name) && !json.isNull(name) ? json.getJSONObject(name) : null;
    }

    /**
     * Null-safe method for extracting a JSONArray from a JSONObject
     */
    protected static JSONArray jsonArray(JSONObject json, String name) throws JSONException {
        return json != null && json.has(name) && !json.isNull(name) ? json.getJSONArray(name) : null;
    }

    /**
     * Provides a null-safety way of iterating over {@link Iterable}.
     *
     * @param iterable The iterable that may or may not return a null list.
     * @param <T>      The type of list
     * @return The list
     */
    public static <T> Iterable<T> nullGuard(Iterable<T> iterable) {
        return iterable == null ? Collections.<T>emptyList() : iterable;
    }

    /**
     * Provides a null-safety way of interacting with a string
     *
     * @param str The string that may or may not be null.
     * @return The string
     */
    public static String nullGuard(String str) {
        return str == null ? "" : str;
    }

    /**
     * Parse nullable String to a Date
     */
    public static Date nullGuard(DateFormat df, String nullString) throws ParseException {
        // An empty string is treated like null, so "" yields null instead of a ParseException.
        if (df == null || nullString == null || nullString.equals("")) {
            return null;
        }
        return df.parse(nullString);
    }
}
