/*
 * Reads a cached document from the local SQLite database. T_DOCDETAIL holds the title, author and
 * time for each PAPERID, and T_CONTENT holds content rows tagged by CONTENTTYPE. DetailsFragment
 * calls existDocument first and then getDocument, which builds a DocDetail from one header row and
 * four content queries.
 */
package com.zaltavio.hebeizy.newCms;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavio.hebeizy.newCms.entity.DocContent;
import com.zaltavio.hebeizy.newCms.entity.DocDetail;

import java.util.ArrayList;

public class DocumentDBQueryHelper {

	/**
	 * The column order here fixes the cursor indices 0 to 2 used in getDocument.
	 */
	private static String[] DOCUMENT_COLUMN = new String[] {
			"TITLE",
			"AUTHOR",
			"TIME"
			
	};
	
	private static String CONTENT_COLUMN[] = new String[] {
		"CONTENTID",
		"TYPE",
		"NAME",
		"VALUE",
		"DESCRIPTION"
	};
	
	private SQLiteDatabase mDb;
	
	public DocumentDBQueryHelper(SQLiteDatabase db) {
		super();
		this.mDb = db;
	}
	
	public boolean existDocument(String paperId) {
		boolean isExist = false;
		// count(*) returns exactly one row, so the result is true whenever at least one header row
		// matches the paper id.
		Cursor cursor = mDb.query(
				"T_DOCDETAIL",
				new String[] { "count(*)" }, "PAPERID"
						+ " = ? ", new String[] { paperId }, null, null,
				null);
		try {
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count == 0) {
					isExist = false;
				}else {
					isExist = true;
				}

			}
		} finally {
			cursor.close();
		}
		return isExist;
	}
	
	/**
	 * If no header row matches, title, author and time stay unset, while the four content lists
	 * come back empty but never null.
	 */
	public DocDetail getDocument(String paperId) {
		DocDetail doc = new DocDetail();
		Cursor cursor = mDb.query(
				"T_DOCDETAIL",
				DOCUMENT_COLUMN, "PAPERID" + " = ? ",
				new String[] { paperId }, null, null, null);  
		try {
			if (cursor.moveToNext()) {
				doc.title = cursor.getString(0);
				doc.author = cursor.getString(1);
				doc.time = cursor.getString(2);
			}
		} finally {
			cursor.close();
		}
		// content types: 0 body, 1 attachments, 2 inscribes, 3 additions
		doc.body = getContent(paperId, 0);
		doc.attachments = getContent(paperId, 1);
		doc.additions= getContent(paperId, 3);
		doc.inscribes = getContent(paperId, 2);
		return doc;
	}
	
	private ArrayList<DocContent> getContent(String paperId, int contentType) {
		ArrayList<DocContent> contentList = new ArrayList<DocContent>();
		// Rows come back in ascending _ID order, and the five columns are read by position as
		// listed in CONTENT_COLUMN.
		Cursor cursor = mDb.query("T_CONTENT", CONTENT_COLUMN,
				"PAPERID" + " = ? AND "
						+ "CONTENTTYPE" + " = ? ", new String[] {
						paperId, String.valueOf(contentType) }, null, null,
				"_ID");
		try {
			while (cursor.moveToNext()) {
				DocContent content = new DocContent();
				content.id = cursor.getString(0);
				content.type = cursor.getString(1);
				content.name = cursor.getString(2);
				content.value = cursor.getString(3);
				content.description = cursor.getString(4);
				contentList.add(content);
			}
		} finally {
			cursor.close();
		}
		return contentList;
	}
}
