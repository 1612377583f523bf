/*
 * Maps each character to a lower-case letter: one-byte GB2312 characters pass through lower-cased,
 * two-byte ones are looked up by code in the ranges of STARTS, and two-byte ones outside every
 * range are dropped.
 */
package com.demo.view.prov;

import java.nio.charset.Charset;

/**
 * 汉字转拼音: gives for a text the initial letter of each Chinese character (from its GB2312 code,
 * level-1 characters) and the other characters lower-cased, e.g. "石家庄" -> "sjz".
 */
public class CharacterParser {
	/**
	 * One shared instance; getSelling keeps no state, so threads can share it.
	 */
	private static final CharacterParser instance = new CharacterParser();
	/** First GB2312 code of each initial letter a..z (no i, u, v). */
	private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4,
			0xD1B9, 0xD4D1, 0xD7FA};
	private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

	public static CharacterParser getInstance() {
		return instance;
	}

	public String getSelling(String text) {
		StringBuilder out = new StringBuilder();
		Charset gb = Charset.forName("GB2312");
		for (char ch : text.toCharArray()) {
			byte[] b = String.valueOf(ch).getBytes(gb);
			// One-byte characters are kept, lower-cased: "Ab1" gives "ab1".
			if (b.length < 2) {
				out.append(Character.toLowerCase(ch));
				continue;
			}
			// The bytes are signed, so each is masked with 0xff before joining: bytes 0xB0 and
			// 0xA1 give 0xB0A1.
			int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
			char letter = 0;
			// STARTS has one more entry than LETTERS, closing the last range, so STARTS[i + 1]
			// stays in bounds; the ranges do not overlap, so at most one letter matches.
			for (int i = 0; i < LETTERS.length; i++) {
				if (code >= STARTS[i] && code < STARTS[i + 1]) letter = LETTERS[i];
			}
			if (letter != 0) out.append(letter);
		}
		return out.toString();
	}
}
