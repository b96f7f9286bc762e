/*
 * Builds a string-keyed HashMap through chained calls: the static map() starts a wrapper holding
 * the first entry, each further map() adds or replaces one, and build() returns that same live
 * map.
 */
package com.food.mobile.utils;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
	public static <Q, W> MapWrapper<Q, W> map(String key, Object value) {
		return new MapWrapper<Q, W>(key, value);
	}

	public static final class MapWrapper<Q, W> {
		private final HashMap<String, Object> map = new HashMap<String, Object>();

		public MapWrapper(String key, Object value) {
			this.map.put(key, value);
		}

		public MapWrapper<Q, W> map(String key, Object value) {
			this.map.put(key, value);
			return this;
		}

		public Map<String, Object> build() {
			return map;
		}
	}
}
