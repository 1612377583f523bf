/*
 * Supplies recipient autocomplete suggestions for an email field. runQueryOnBackgroundThread hands
 * the typed text to QueryContact for a cursor, bindView fills each dropdown row from it, and
 * convertToString turns the picked row into the text inserted in the field. All three read the
 * cursor by position (0 name, 1 second line, 2 unit, 3 email), so the query's column order must
 * match these reads.
 */
package com.zaltavio.hebeizy.email.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.melletix.k9.mail.Address;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.QueryContact;
import com.zaltavio.hebeizy.R;

public class AutoEmailAddressAdapter extends ResourceCursorAdapter {
	private QueryContact mContacts;
	public AutoEmailAddressAdapter(Context context) {
		// No cursor is passed here; rows appear only once a filter query supplies one.
		super(context, R.layout.recipient_dropdown_item, null);
		mContacts = QueryContact.getInstance(AgentDataDbHelper.get(context));
	}

    @Override
    public final String convertToString(Cursor cursor) {
        String emailName = cursor.getString(0);
        String emailAddress = cursor.getString(3);

        // A row with no email gives an empty string instead of an Address built from a null
        // address.
        return emailAddress == null ? "" : new Address(emailAddress, emailName).toString();
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        TextView firstListTextView = (TextView)view.findViewById(R.id.text1);
        TextView secondListTextView = (TextView)view.findViewById(R.id.text2);
        String unitName = cursor.getString(2);
        // A blank unit adds nothing; otherwise it is wrapped in parentheses and appended, so name
        // "Li" with unit "Sales" shows "Li(Sales)".
        if (!StringUtils.hasText(unitName)) {
        	unitName ="";
        } else {
        	unitName = "("+unitName+")";
        }
        
        firstListTextView.setText(cursor.getString(0) + unitName);
        secondListTextView.setText(cursor.getString(1));
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // Called by the filter off the UI thread; the whole typed text is used as the email search
        // term.
        return mContacts.getEmployeeCursorByEmail(constraint.toString());
    }
}
