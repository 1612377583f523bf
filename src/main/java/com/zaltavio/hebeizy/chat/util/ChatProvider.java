/*
 * Serves four SQLite chat tables (messages, conversations, groups and users) through one content
 * authority. The static URI_MATCHER turns "authority/table" URIs and "authority/table/<number>"
 * row URIs into integer codes, and each CRUD method switches on that code to pick a table.
 * onCreate must run first, since it fills the db field that every operation uses. Inserts check
 * ChatConstants' required-column lists. Each write calls notifyChange, and query cursors register
 * for change notification, so open cursors refresh after writes.
 */
package com.zaltavio.hebeizy.chat.util;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;

public class ChatProvider extends ContentProvider {
	/**
	 * Every content URI below is built from this authority, and it has to match the authority the
	 * provider is registered under for resolvers to reach it.
	 */
	public static final String AUTHORITY = "com.zaltavio.hebeizy.provider.Chats";
	@Override
	public boolean onCreate() {
		// Takes the shared database from ChatDBHelper once; all later queries and writes go
		// through this single handle.
		dbHelper = ChatDBHelper.getInstant(getContext());
		db= dbHelper.getDb();
		return true;
	}
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		// An unmatched URI, or a matched code with no case here such as a group row URI, falls to
		// default and throws.
		switch(URI_MATCHER.match(uri)){
		case MESSAGES:
			qBuilder.setTables(TABLE_MSG);
			break;
		case MESSAGE_ID:
			qBuilder.setTables(TABLE_MSG);
			qBuilder.appendWhere("_id=");
			// Path segment 1 is the numeric row id, for example ".../T_IM_MESSAGE/42" gives
			// segments [T_IM_MESSAGE, 42] and the condition _id=42, which the builder ANDs with
			// the caller's selection.
			qBuilder.appendWhere(uri.getPathSegments().get(1));
			
			break;
		case CONVERSATION:
			qBuilder.setTables(TABLE_CONVER);
			break;
		case CONVERSATION_ID:
			qBuilder.setTables(TABLE_CONVER);
			qBuilder.appendWhere("_id=");
			qBuilder.appendWhere(uri.getPathSegments().get(1));
			break;
		case CLUB:
			qBuilder.setTables(TABLE_CLUB);
			break;
		case USERINFO:
			qBuilder.setTables(TABLE_USERINFO);
			break;
		case USERINFO_ID:
			qBuilder.setTables(TABLE_USERINFO);
			qBuilder.appendWhere("_id=");
			qBuilder.appendWhere(uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		
		// No GROUP BY or HAVING is applied; projection, selection and sort order pass straight
		// through.
		Cursor ret = qBuilder.query(db,  projection, selection,
                selectionArgs, null, null, sortOrder);
        
		if (ret != null) {
            // Registers the cursor on the queried URI so a later notifyChange for that URI makes
            // its observers re-query.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }
		
		return ret;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
        int match = URI_MATCHER.match(uri);
        ContentValues initvalues;
        // The values are copied, so the caller's object is not changed, and null becomes an empty
        // set. That empty set fails the required-column checks for every table except messages.
        if (values != null) {
            initvalues = new ContentValues(values);
        } else {
            initvalues = new ContentValues();
        }
		long msg_rowId = -1;
		long conver_rowId = -1;
		long club_rowId = -1;
		long userinfo_rowId = -1;
		Uri noteUri;
        switch (match){
        case MESSAGES:
        	// db.insert returns -1 on failure, which becomes an SQLException, so callers never get
        	// a URI for a row that was not written.
        	msg_rowId = db.insert(TABLE_MSG, null, initvalues);
        	if(msg_rowId<0){
        		throw new SQLException("Failed to insert row into "+uri);
        	}
        	noteUri  = ContentUris.withAppendedId(CONTENT_MSG_URI, msg_rowId);
        	break;
        case CONVERSATION:
        	// Make sure that the fields are all set
            for (String colName : ChatConstants.getConvColumns()) {
                if (!initvalues.containsKey(colName)) {
                    throw new IllegalArgumentException(
                            "Missing column: " + colName);
                }
            }
        	conver_rowId = db.insert(TABLE_CONVER, null, initvalues);
        	if(conver_rowId<0){
        		throw new SQLException("Failed to insert row into "+uri);
        	}
        	noteUri  = ContentUris.withAppendedId(CONTENT_CONV_URI, conver_rowId);
        	break;
        case CLUB:
        	// Make sure that the fields are all set
            for (String colName : ChatConstants.getClubColumns()) {
                if (!initvalues.containsKey(colName)) {
                    throw new IllegalArgumentException(
                            "Missing column: " + colName);
                }
            }
        	club_rowId = db.insert(TABLE_CLUB, null, initvalues);
        	if(club_rowId<0){
        		throw new SQLException("Failed to insert row into "+uri);
        	}
        	noteUri  = ContentUris.withAppendedId(CONTENT_CLUB_URI, club_rowId);
        	break;
        case USERINFO:
        	// Make sure that the fields are all set
            for (String colName : ChatConstants.getUserInfoColumns()) {
                if (!initvalues.containsKey(colName)) {
                    throw new IllegalArgumentException(
                            "Missing column: " + colName);
                }
            }
            userinfo_rowId = db.insert(TABLE_USERINFO, null, initvalues);
        	if(userinfo_rowId<0){
        		throw new SQLException("Failed to insert row into "+uri);
        	}
        	noteUri  = ContentUris.withAppendedId(CONTENT_USERINFO_URI, userinfo_rowId);
        	break;
    	default:
    		throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }
        // Observers are notified on the new row URI, for example CONTENT_CONV_URI/7.
        getContext().getContentResolver().notifyChange(noteUri, null);
        return noteUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = URI_MATCHER.match(uri);
        int count;
        // Only collection URIs can be deleted from, and user rows cannot be deleted. A null
        // selection deletes every row in the table.
        switch (match) {
        case MESSAGES:
            count = db.delete(TABLE_MSG, selection, selectionArgs);
            break;
            
        case CONVERSATION:
        	count = db.delete(TABLE_CONVER, selection, selectionArgs);
        	break;
        case CLUB:
        	count = db.delete(TABLE_CLUB, selection, selectionArgs);
        	break;
        default:
            throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }

        // Notification is sent even when no rows matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
        
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int match = URI_MATCHER.match(uri);
        ContentValues initvalues;
        if (values != null) {
            initvalues = new ContentValues(values);
        } else {
            initvalues = new ContentValues();
        }
        int count;
        // Updates accept only the message, conversation and user collections; group rows cannot be
        // updated here.
        switch (match) {
        case MESSAGES:
        	count = db.update(TABLE_MSG, initvalues, selection, selectionArgs);
        	break;
        case CONVERSATION:
        	count = db.update(TABLE_CONVER, initvalues, selection, selectionArgs);
        	break;
        case USERINFO:
        	count = db.update(TABLE_USERINFO, initvalues, selection, selectionArgs);
        	break;
        default:
            throw new IllegalArgumentException("Cannot update URL: " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}
	/**
	 * Table names also serve as the URI path segments, so renaming a table changes its public URI.
	 */
	public static final String TABLE_MSG = "T_IM_MESSAGE";
	public static final String TABLE_CONVER = "T_IM_CONVERSATION";
	public static final String TABLE_CLUB = "T_IM_GROUP";
	public static final String TABLE_USERINFO = "T_IM_USER";
	
	
	/**
	 * Base collection URIs; insert appends the new row id to these to build its result.
	 */
	public static final Uri CONTENT_MSG_URI = 
		Uri.parse("content://"+AUTHORITY+"/"+TABLE_MSG);
	public static final Uri CONTENT_CONV_URI = 
		Uri.parse("content://"+AUTHORITY+"/"+TABLE_CONVER);
	public static final Uri CONTENT_CLUB_URI = 
		Uri.parse("content://"+AUTHORITY+"/"+TABLE_CLUB);
	public static final Uri CONTENT_USERINFO_URI = 
		Uri.parse("content://"+AUTHORITY+"/"+TABLE_USERINFO);


	
	/**
	 * Column names that callers use in ContentValues, plus the required-column lists that insert
	 * checks.
	 */
	public static final class ChatConstants{
		private ChatConstants(){}
		public static final String CHATTERID="CHATTERID";
		public static final String ISGROUP="ISGROUP";
		public static final String MS="MS";
		public static final String SIGNATURE="SIGNATURE";
		public static final String SS="SS";
		public static final String AVATAR="AVATAR";
		public static final String ISME="ISME";
		public static final String UID="UID";
		//Club
		public static final String GROUPID="GROUPID";
		public static final String GROUPNAME="GROUPNAME";
		public static final String GROUPTYPE="GROUPTYPE";
		public static final String ANNONCEMENT="ANNONCEMENT";
		public static final String CREATOR="CREATOR";
		public static final String ISENABLE = "ISENABLE";
		
		
		/**
		 * Each call builds a new list, so callers may change it without affecting later checks.
		 */
		public static ArrayList<String> getConvColumns(){
			ArrayList<String> tmpList = new ArrayList<String>();
			tmpList.add(CHATTERID);
			tmpList.add(ISGROUP);
			return tmpList;
		}
		/**
		 * All five group columns must be present on insert, but ISENABLE is optional.
		 */
		public static ArrayList<String> getClubColumns(){
			ArrayList<String> tmpList = new ArrayList<String>();
			tmpList.add(GROUPID);
			tmpList.add(GROUPNAME);
			tmpList.add(GROUPTYPE);
			tmpList.add(ANNONCEMENT);
			tmpList.add(CREATOR);
			return tmpList;
		}
		public static ArrayList<String> getUserInfoColumns(){
			ArrayList<String> tmpList = new ArrayList<String>();
			tmpList.add(UID);
			tmpList.add(SIGNATURE);
			tmpList.add(SS);
			tmpList.add(MS);
			tmpList.add(AVATAR);
			tmpList.add(ISME);
			return tmpList;
		}
	}
	private ChatDBHelper dbHelper ;
	/**
	 * Assigned in onCreate and used directly by all four operations.
	 */
	SQLiteDatabase db;
	
	/**
	 * URIs that match no pattern, including the bare authority, give NO_MATCH (-1).
	 */
	private static final UriMatcher URI_MATCHER =
        new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Even codes are row-id variants of the collection code just before them.
	 */
	private static final int MESSAGES = 1;  
    private static final int MESSAGE_ID = 2;
    private static final int CONVERSATION = 3;
    private static final int CONVERSATION_ID = 4;
    private static final int CLUB = 5;
    private static final int CLUB_ID = 6;
    private static final int USERINFO = 7;
    private static final int USERINFO_ID = 8;
    static{
    	// "#" matches only a numeric segment, so ".../T_IM_MESSAGE/abc" matches nothing and is
    	// rejected.
    	URI_MATCHER.addURI(AUTHORITY, TABLE_MSG, MESSAGES);
    	URI_MATCHER.addURI(AUTHORITY, TABLE_MSG+"/#", MESSAGE_ID);
    	URI_MATCHER.addURI(AUTHORITY, TABLE_CONVER, CONVERSATION);
    	URI_MATCHER.addURI(AUTHORITY, TABLE_CONVER+"/#", CONVERSATION_ID);
    	URI_MATCHER.addURI(AUTHORITY, TABLE_CLUB, CLUB);
    	URI_MATCHER.addURI(AUTHORITY, TABLE_CLUB+"/#", CLUB_ID);
    	URI_MATCHER.addURI(AUTHORITY, TABLE_USERINFO, USERINFO);
    	URI_MATCHER.addURI(AUTHORITY, TABLE_USERINFO+"/#", USERINFO_ID);
    }

}
