package com.pelmetor.utils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type of a JSON array read as JsonObjects (CommonUtils.parseJsonList).
 */
class JsonObjectListType extends TypeToken<ArrayList<JsonObject>> {
}
