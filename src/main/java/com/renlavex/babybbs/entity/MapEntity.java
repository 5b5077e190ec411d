/*
 * Holds one decoded server answer as a map from JsonObj keys to values, with typed getters that
 * box the int key for the lookup.
 */
package com.renlavex.babybbs.entity;

import java.util.HashMap;

/**
 * One answer of the server: values keyed by the numbers of {@link JsonObj}.
 * A value is a String or, for a nested object, another MapEntity.
 */
public class MapEntity extends HashMap<Integer, Object> {

	private static final long serialVersionUID = 1L;

	public String getString(int key) {
		Object value = get(Integer.valueOf(key));
		// Any non-null value becomes text through toString, so a nested MapEntity comes back as
		// its map text, not as null.
		return value == null ? null : value.toString();
	}

	public MapEntity getMapEntity(int key) {
		Object value = get(Integer.valueOf(key));
		return value instanceof MapEntity ? (MapEntity) value : null;
	}
}
