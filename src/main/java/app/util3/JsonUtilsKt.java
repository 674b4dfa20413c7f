/*
 * JSON helpers around org.json and Gson. One part recursively prunes null values from JSONObject
 * and JSONArray trees. The other part serializes and deserializes with Gson, restricting fields to
 * @Expose-annotated ones. populateFromJson pairs with InstanceUpdater so Gson writes parsed values
 * into an existing object. Each call builds a fresh Gson and logs through Reporter.
 */
package app.util3;

import app.util2.Reporter;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtilsKt {

	public static final void removeNullFields(Object jsonObj) throws JSONException {
		Intrinsics.checkParameterIsNotNull(jsonObj, "jsonObj");
		Reporter.info$default("JsonUtils", "removeNullFields() ", null, 4, null);
		// Arrays are walked but never shrunk; only their nested objects lose keys.
		if (jsonObj instanceof JSONArray) {
			JSONArray array = (JSONArray) jsonObj;
			int length = array.length();
			for (int i = 0; i < length; i++) {
				Object element = array.get(i);
				Intrinsics.checkExpressionValueIsNotNull(element, "jsonObj.get(i)");
				removeNullFields(element);
			}
		} else if (jsonObj instanceof JSONObject) {
			JSONObject object = (JSONObject) jsonObj;
			// names() is a snapshot taken before any removal, so deleting keys inside the loop
			// does not skip entries; an object with no keys gives null and is left as is.
			JSONArray names = object.names();
			if (names != null) {
				int length = names.length();
				for (int i = 0; i < length; i++) {
					String key = names.getString(i);
					// A key is removed if its value is JSON null or the string "null" in any case,
					// such as "NULL"; other values are recursed into.
					if (object.isNull(key) || isNullValue(object, key)) {
						object.remove(key);
					} else {
						Intrinsics.checkExpressionValueIsNotNull(key, "key");
						Object value = object.get(key);
						Intrinsics.checkExpressionValueIsNotNull(value, "jsonObj.get(key)");
						removeNullFields(value);
					}
				}
			}
		}
	}

	public static final boolean isNullValue(JSONObject object, String key) throws JSONException {
		Object value = object.get(key);
		// The match ignores case, so "Null" counts but "" or "nil" do not.
		return (value instanceof String) && StringsKt.equals("null", (String) value, true);
	}

	public static final <T> String toJson(T instance, boolean excludeNonExposed, ExclusionStrategy exclusionStrategy) {
		Intrinsics.checkParameterIsNotNull(instance, "instance");
		GsonBuilder jsonBuilder = new GsonBuilder();
		Reporter.info$default("JsonUtils", "toJson() for instance " + instance + " with excludeNonExposed  " + excludeNonExposed, null, 4, null);
		if (excludeNonExposed) {
			jsonBuilder.excludeFieldsWithoutExposeAnnotation();
		}
		if (exclusionStrategy != null) {
			Reporter.info$default("JsonUtils", "toJson() with exclusionStrategy " + exclusionStrategy, null, 4, null);
			jsonBuilder.setExclusionStrategies(exclusionStrategy);
		}
		// Passing the runtime class rather than T makes Gson serialize subclass fields too.
		String json = jsonBuilder.create().toJson(instance, instance.getClass());
		Intrinsics.checkExpressionValueIsNotNull(json, "gson.toJson(instance, instance.javaClass)");
		return json;
	}

	public static String toJson$default(Object instance, boolean excludeNonExposed, ExclusionStrategy exclusionStrategy, int mask, Object marker) {
		// Bit 2 defaults excludeNonExposed to true and bit 4 defaults the strategy to null. A mask
		// of 6 gives toJson(instance, true, null).
		if ((mask & 2) != 0) {
			excludeNonExposed = true;
		}
		if ((mask & 4) != 0) {
			exclusionStrategy = null;
		}
		return toJson(instance, excludeNonExposed, exclusionStrategy);
	}

	public static final <T, S> T fromJson(String jsonData, Class<T> classOfT, JsonDeserializer<S> jsonDeserializer, Class<S> deserializedClass) {
		Intrinsics.checkParameterIsNotNull(jsonData, "jsonData");
		Intrinsics.checkParameterIsNotNull(classOfT, "classOfT");
		GsonBuilder jsonBuilder = new GsonBuilder();
		// Unlike toJson, this always drops fields without @Expose.
		jsonBuilder.excludeFieldsWithoutExposeAnnotation();
		// The custom deserializer is registered only when both it and its target class are
		// non-null; either one alone is ignored.
		if (!(jsonDeserializer == null || deserializedClass == null)) {
			Reporter.info$default("JsonUtils", "fromJson() with deserializer " + jsonDeserializer + " for class " + deserializedClass, null, 4, null);
			jsonBuilder.registerTypeAdapter((Class) deserializedClass, (JsonDeserializer<?>) jsonDeserializer);
		}
		Reporter.info$default("JsonUtils", "fromJson() for class " + classOfT, null, 4, null);
		return jsonBuilder.create().fromJson(jsonData, classOfT);
	}

	public static final <T> T populateFromJson(String jsonData, T instance) {
		Intrinsics.checkParameterIsNotNull(jsonData, "jsonData");
		Intrinsics.checkParameterIsNotNull(instance, "instance");
		GsonBuilder jsonBuilder = new GsonBuilder();
		jsonBuilder.excludeFieldsWithoutExposeAnnotation();
		// Registering the instance as the InstanceCreator for its own class makes Gson write into
		// it; the parsed result is that same object, so it is discarded and the instance is
		// returned.
		jsonBuilder.registerTypeAdapter(instance.getClass(), new InstanceUpdater<T>(instance));
		Gson gson = jsonBuilder.create();
		Reporter.info$default("JsonUtils", "creating object using json for " + instance.getClass(), null, 4, null);
		gson.fromJson(jsonData, instance.getClass());
		return instance;
	}
}
