/*
 * Wraps one parsed JSONObject and reads values from it with fastjson. getObject and getList build
 * model instances through toObject and toList, which create each instance with its no-argument
 * constructor and fill every public, non-static, non-final field whose name is a key; toValue
 * converts one field and recurses into nested objects and typed lists. Keys missing from the JSON
 * leave the field as the constructor left it.
 */
package com.sydanex.project.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析服务器返回的 JSON, 并按字段名把 JSON 对象填入模型类的 public 字段. 键名区分大小写, 与服务器写法一致.
 */
public class JsonUtil {

	/**
	 * Never null: a null parse result becomes an empty object.
	 */
	private JSONObject mJson;

	private JsonUtil(JSONObject json) {
		mJson = json == null ? new JSONObject() : json;
	}

	/**
	 * 不是 JSON 对象的应答当作空对象
	 */
	public static JsonUtil newJsonUtil(String json) {
		// A parse failure, such as an array or malformed text, gives an empty object, so every
		// getter then returns its empty default.
		try {
			return new JsonUtil(JSON.parseObject(json));
		} catch (Exception e) {
			return new JsonUtil(null);
		}
	}

	/**
	 * 没有该键时为 0
	 */
	public int getInt(String key) {
		return mJson.getIntValue(key);
	}

	public String getString(String key) {
		return mJson.getString(key);
	}

	/**
	 * 键对应的 JSON 对象填成 cls 的实例; 没有该键时为 null
	 */
	public Object getObject(String key, Class<?> cls) {
		return toObject(mJson.getJSONObject(key), cls);
	}

	/**
	 * 键对应的 JSON 数组, 每个元素填成 cls 的实例, 从下标 start 起; 没有该键时为空列表
	 */
	public List<Object> getList(String key, Class<?> cls, int start) {
		return toList(mJson.getJSONArray(key), cls, start);
	}

	private static List<Object> toList(JSONArray array, Class<?> cls, int start) {
		List<Object> list = new ArrayList<Object>();
		if (array != null) {
			// Example: start 1 on a three-element array gives two items.
			for (int i = start; i < array.size(); i++) {
				Object item = array.get(i);
				// JSON objects become cls instances through toObject unless cls is Object; other
				// elements, or an Object target, go through fastjson's own conversion.
				list.add(item instanceof JSONObject && cls != Object.class ? toObject((JSONObject) item, cls) : array.getObject(i, cls));
			}
		}
		return list;
	}

	private static Object toObject(JSONObject json, Class<?> cls) {
		if (json == null) {
			return null;
		}
		try {
			// cls needs a no-argument constructor this class can call; if creating the instance or
			// setting any field throws, the whole result is null.
			Object object = cls.getDeclaredConstructor().newInstance();
			// getFields returns public fields only, inherited ones included.
			for (Field field : cls.getFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !json.containsKey(field.getName())) {
					continue;
				}
				field.set(object, toValue(json, field));
			}
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Object toValue(JSONObject json, Field field) {
		String key = field.getName();
		Class<?> type = field.getType();
		// The primitive branches use fastjson's value getters, which give 0 or false for null.
		if (type == int.class) {
			return json.getIntValue(key);
		} else if (type == long.class) {
			return json.getLongValue(key);
		} else if (type == double.class) {
			return json.getDoubleValue(key);
		} else if (type == float.class) {
			return json.getFloatValue(key);
		} else if (type == boolean.class) {
			return json.getBooleanValue(key);
		} else if (type == String.class) {
			return json.getString(key);
		} else if (List.class.isAssignableFrom(type)) {
			// 元素类型取自 List<X> 的泛型参数; 原始 List 保留 JSON 元素
			Type generic = field.getGenericType();
			// An Object element type keeps each element as fastjson returns it.
			Class<?> itemType = Object.class;
			if (generic instanceof ParameterizedType
					&& ((ParameterizedType) generic).getActualTypeArguments()[0] instanceof Class) {
				itemType = (Class<?>) ((ParameterizedType) generic).getActualTypeArguments()[0];
			}
			return toList(json.getJSONArray(key), itemType, 0);
		} else if (json.get(key) instanceof JSONObject) {
			return toObject(json.getJSONObject(key), type);
		}
		// The remaining cases, such as boxed numbers or non-object values, go to fastjson's
		// conversion for the field type.
		return json.getObject(key, type);
	}
}
