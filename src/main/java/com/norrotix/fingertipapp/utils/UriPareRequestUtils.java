/*
 * Parses the query string of a URL into a map that keeps the order in which keys first appear.
 */
package com.norrotix.fingertipapp.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class UriPareRequestUtils {

	/**
	 * Splits the query part of url (after the first '?') into key/value pairs in their order; values
	 * stay undecoded and a key without '=' maps to "". Never null.
	 */
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		int start = url == null ? -1 : url.indexOf('?');
		if (start < 0) {
			return map;
		}
		// Empty pieces from "&&" are skipped, only the first '=' splits a pair, and a repeated key
		// keeps its last value in its first position. For example, "a?x=1&y&x=2" gives {x=2,
		// y=""}, and "k=a=b" gives k="a=b".
		for (String pair : url.substring(start + 1).split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			map.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
		}
		return map;
	}
}
