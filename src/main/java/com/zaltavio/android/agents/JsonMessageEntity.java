/*
 * Wraps one parsed JSON message, keeping the whole object together with its "data" array and its
 * optional "detail" array. Every byte or stream constructor decodes UTF-8 and ends in the String
 * constructor. The readers use opt calls, so a missing key gives null or 0 instead of throwing.
 * toJSON writes new data into the same object, so later reads see it.
 */
package com.zaltavio.android.agents;

import android.content.ContentValues;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

/**
 * The JSON message the agent services answer with:
 * {"c": message code, "v": message version, "t": creation time in ms, "data": [items], "detail": [items]}.
 * "data" may also be one object; "detail" holds, by the same index, an item's inner record.
 */
public class JsonMessageEntity {
	private JSONObject message;
	private JSONArray data;
	private JSONArray detail;
	private boolean errorMessage;

	/** An empty message, for building one with {@link #toJSON(List)}. */
	public JsonMessageEntity() {
		message = new JSONObject();
		data = new JSONArray();
	}

	public JsonMessageEntity(byte[] bytes) throws JSONException {
		this(new String(bytes, StandardCharsets.UTF_8));
	}

	/** A message the server sent with an error code: its first data item's MESSAGE tells the error. */
	public JsonMessageEntity(byte[] bytes, boolean errorMessage) throws JSONException {
		this(bytes);
		this.errorMessage = errorMessage;
	}

	public boolean isErrorMessage() {
		return errorMessage;
	}

	public JsonMessageEntity(InputStream in) throws IOException, JSONException {
		this(IOUtils.toByteArray(in));
	}

	public JsonMessageEntity(String json) throws JSONException {
		// trim drops surrounding whitespace; text that is not a JSON object throws JSONException.
		message = new JSONObject(json.trim());
		Object d = message.opt("data");
		// An array is used as is, a single object becomes a one-item array, and anything else,
		// including a missing key, gives an empty array, so hasData is false.
		if (d instanceof JSONArray) data = (JSONArray) d;
		else {
			data = new JSONArray();
			if (d instanceof JSONObject) data.put(d);
		}
		// Null when the message has no "detail" array; getDetialItem checks for that.
		detail = message.optJSONArray("detail");
	}

	public String getMessageCode() {
		return message.optString("c", null);
	}

	public String getMessageVersion() {
		return message.optString("v", null);
	}

	/** The message's creation time, or null when it has none. */
	public Date getCreateTime() {
		// A missing or non-positive t counts as none.
		long t = message.optLong("t", 0);
		return t > 0 ? new Date(t) : null;
	}

	public boolean hasData() {
		return data.length() > 0;
	}

	public int getDataCount() {
		return data.length();
	}

	public JSONObject getDataItem(int index) {
		// An out-of-range index or a non-object item gives null.
		return data.optJSONObject(index);
	}

	public JSONObject getDetialItem(int index) {
		return detail == null ? null : detail.optJSONObject(index);
	}

	/** The values as the "data" of a message, in JSON text. */
	public String toJSON(List<ContentValues> values) {
		try {
			JSONArray items = new JSONArray();
			for (ContentValues cv : values) {
				JSONObject item = new JSONObject();
				// Each ContentValues becomes one object with the same keys and values.
				for (String key : cv.keySet()) item.put(key, cv.get(key));
				items.put(item);
			}
			message.put("data", items);
			// data is replaced as well, so hasData and getDataItem match the returned text.
			data = items;
			return message.toString();
		} catch (JSONException e) {
			// put throws for a non-finite double; the error is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return message.toString();
	}
}
