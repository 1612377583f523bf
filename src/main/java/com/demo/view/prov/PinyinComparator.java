/*
 * Orders rows by sort letters, with "#" after everything else.
 */
package com.demo.view.prov;

import java.util.Comparator;

/**
 * 按拼音首字母排序: rows under "#" go last, the others by their sort letters.
 */
public class PinyinComparator implements Comparator<SortModel> {
	@Override
	public int compare(SortModel o1, SortModel o2) {
		// A null sort letter counts as "", which sorts before any letter.
		String a = o1.getSortLetters() == null ? "" : o1.getSortLetters();
		String b = o2.getSortLetters() == null ? "" : o2.getSortLetters();
		if (a.equals("#") && !b.equals("#")) return 1;
		if (b.equals("#") && !a.equals("#")) return -1;
		// Plain String order, so "A" comes before "a".
		return a.compareTo(b);
	}
}
