package com.velvitix.minibay.data;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * @ClassName: JsonExcluder
 * @Description: Exclude strategy for classes/fields not needed for json generation
 * 
 */
public class JsonExcluder implements ExclusionStrategy {
	
	@Override
	public boolean shouldSkipClass(Class<?> c) {
		return c.getAnnotation(Ignore.class) != null;
	}

	@Override
	public boolean shouldSkipField(FieldAttributes f) {
		return f.getAnnotation(Ignore.class) != null;
	}

}
