// A small replacement for xUtils 2's RequestParams (the library is not on Maven Central): the
// ordered text fields and file fields of one HttpUtils request. A null value is left out.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.AbstractMap.SimpleImmutableEntry;

public class RequestParams {

	private final List<Map.Entry<String, String>> mFields = new ArrayList<Map.Entry<String, String>>();
	private final List<Map.Entry<String, File>> mFiles = new ArrayList<Map.Entry<String, File>>();

	public RequestParams() {
	}

	/**
	 * Only body parameters exist here; xUtils 2's RequestParams also has addQueryStringParameter
	 * and addHeader.
	 */
	public void addBodyParameter(String name, String value) {
		if (name != null && value != null) {
			mFields.add(new SimpleImmutableEntry<String, String>(name, value));
		}
	}

	public void addBodyParameter(String name, File file) {
		if (name != null && file != null) {
			mFiles.add(new SimpleImmutableEntry<String, File>(name, file));
		}
	}

	/** Text fields in the order they were added (read by HttpUtils). */
	public List<Map.Entry<String, String>> getFields() {
		return Collections.unmodifiableList(mFields);
	}

	/** File fields in the order they were added (read by HttpUtils); any makes the POST multipart. */
	public List<Map.Entry<String, File>> getFiles() {
		return Collections.unmodifiableList(mFiles);
	}
}
