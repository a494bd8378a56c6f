package com.ixberix.solralin.base;

import com.ixberix.solralin.tools.UtilTools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * Parent of all beans: fills itself from JSON and turns itself into JSON
 * (keys are the field names of the bean's class)
 */
public class BaseBean {

	/**
	 * Sets the fields whose names are keys of the JSON object
	 */
	public void setJsonObject(JSONObject jsonObject) {
		UtilTools.getFieldFromJson(jsonObject, this, getClass());
	}

	/**
	 * @return the bean's non-null fields as a JSON object
	 */
	public JSONObject getJsonObject() {
		JSONObject json = new JSONObject();
		Field[] fields = getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
					|| field.getName().equals("jsonObject"))
				continue;
			try {
				field.setAccessible(true);
				Object value = field.get(this);
				if (value != null) {
					json.put(field.getName(), value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json;
	}
}
