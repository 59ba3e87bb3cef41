/*
 * A thin wrapper around one shared Gson instance that writes objects to JSON and parses JSON into
 * the generic type held by a TypeToken.
 */
package com.cn21.ecloud.util2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GsonUtil {
	
	private static Gson gson = new Gson();
	public static String toJson(Object o) {
		return gson.toJson(o);
	}
	
	public static <T> T fromJson(String json, TypeToken<T> t) throws JsonSyntaxException {
		Type type = t.getType();
		return gson.fromJson(json, type);
	}
	
}
