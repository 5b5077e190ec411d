/*
 * Maps the integer keys that MapEntity uses to the JSON field names of server answers, and maps a
 * name back to its key. Keys 57 to 68 have named constants. The lower keys exist only as entries
 * in NAMES, and keyOf turns a field name read from JSON into its key by scanning that table.
 */
package com.renlavex.babybbs.entity;

/**
 * The key numbers of {@link MapEntity} and the JSON names they stand for.
 */
public class JsonObj {

	public static final int EUM_USER = 57;
	public static final int EUM_USERBABY = 58;
	public static final int EUM_PAGE = 59;
	public static final int EUM_TOPTITLE = 60;
	public static final int EUM_TOPICS_CATEGORY_URL = 61;
	public static final int EUM_LOOKED = 62;
	public static final int EUM_HEIGHT = 63;
	public static final int EUM_WEIGHT = 64;
	public static final int EUM_TEMPERATURE = 65;
	public static final int EUM_SYMPTOMS = 66;
	public static final int EUM_TYPE = 67;
	public static final int EUM_MESSAGE_ID = 68;

	/**
	 * Indexed by key, so its length must stay one more than the highest key, EUM_MESSAGE_ID.
	 * Indexes that are given no name stay null.
	 */
	private static final String[] NAMES = new String[69];

	static {
		NAMES[4] = "email";
		NAMES[11] = "nicename";
		NAMES[12] = "avatar_url";
		NAMES[13] = "sex";
		NAMES[14] = "mobile";
		NAMES[16] = "created_at";
		NAMES[23] = "baby_id";
		NAMES[24] = "b_nicename";
		NAMES[25] = "b_avatar_url";
		NAMES[26] = "b_sex";
		NAMES[27] = "birthday";
		NAMES[28] = "note_id";
		NAMES[31] = "content";
		NAMES[32] = "img_url";
		NAMES[33] = "note_time";
		NAMES[34] = "artical_id";
		NAMES[35] = "topics_category_id";
		NAMES[36] = "title";
		NAMES[39] = "comment_number";
		NAMES[40] = "like_number";
		NAMES[42] = "all_topics_number";
		NAMES[43] = "description";
		NAMES[46] = "comment_id";
		NAMES[55] = "s_key1";
		NAMES[56] = "s_key2";
		NAMES[EUM_USER] = "user";
		NAMES[EUM_USERBABY] = "userbaby";
		NAMES[EUM_PAGE] = "page";
		NAMES[EUM_TOPTITLE] = "toptitle";
		NAMES[EUM_TOPICS_CATEGORY_URL] = "topics_category_url";
		NAMES[EUM_LOOKED] = "looked";
		NAMES[EUM_HEIGHT] = "height";
		NAMES[EUM_WEIGHT] = "weight";
		NAMES[EUM_TEMPERATURE] = "temperature";
		NAMES[EUM_SYMPTOMS] = "symptoms";
		NAMES[EUM_TYPE] = "type";
		NAMES[EUM_MESSAGE_ID] = "message_id";
	}

	/** The number of a JSON name, -1 when it has none. */
	public static int keyOf(String name) {
		// This is a linear scan from index 0, so if a name were entered twice, the lower key would
		// win. Null entries never match, and a null name throws NullPointerException. For example,
		// "page" returns EUM_PAGE.
		for (int i = 0; i < NAMES.length; i++) {
			if (name.equals(NAMES[i])) {
				return i;
			}
		}
		return -1;
	}
}
