/*
 * Holds the ids of the blog tests' two posting parents, and finds a stored post by id among the
 * store's blogs rows. It gives null when no post has that id.
 */
package com.soltevel.blog;

import com.soltevel.TestEnv;

import org.json.JSONObject;

/** Blog-test data: the seeded parent (TestEnv) is uid 301 / relateid 1; a classmate's mother is uid 302 / relateid 2. */
final class BlogEnv {

	static final int RELATE = 1, OTHER_UID = 302, OTHER_RELATE = 2;

	private BlogEnv() {
	}

	/** The stored blog post with this id. */
	static JSONObject blog(int id) {
		for (JSONObject o : TestEnv.store().rows("blogs")) {
			if (o.optInt("id") == id) {
				return o;
			}
		}
		return null;
	}
}
