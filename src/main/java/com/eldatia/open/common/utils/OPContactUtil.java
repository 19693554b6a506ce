package com.eldatia.open.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the address book (needs READ_CONTACTS). Runs a query, so call it off the main thread.
 */
public class OPContactUtil {

    /**
     * The phone numbers of all contacts with spaces and dashes removed, e.g. "138-0000 0000"
     * gives "13800000000". Empty when the book cannot be read.
     */
    public static List<String> getContacts(Context context) {
        List<String> numbers = new ArrayList<>();
        // Only the NUMBER column is projected, so it is column 0. A contact with several numbers
        // yields each one, and duplicates are kept.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        // The resolver answers null when the provider cannot be queried.
        if (cursor == null) {
            return numbers;
        }
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (number != null) {
                    // Only whitespace and dashes go; "+" and brackets stay.
                    numbers.add(number.replaceAll("[\\s-]", ""));
                }
            }
        } finally {
            cursor.close();
        }
        return numbers;
    }
}
