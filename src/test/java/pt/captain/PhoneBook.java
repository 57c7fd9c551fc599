/*
 * A test content provider that answers every query, whatever its Uri, selection or sort order,
 * with the rows given to install, laid out under the caller's projection; inserts, updates and
 * deletes change nothing. The rows are static, so each install replaces the contacts of the
 * previous test.
 */
package pt.captain;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The phone's address book: a contacts provider holding the contacts a test gives it. */
public class PhoneBook extends ContentProvider {
    /**
     * Each row holds four values in the order index from 1, number, name, null;
     * MatrixCursor.addRow throws unless the caller's projection has exactly four columns.
     */
    private static final List<Object[]> rows = new ArrayList<>();

    /** Registers the address book with these (name, number) pairs under the contacts authority. */
    public static void install(String... namesAndNumbers) {
        rows.clear();
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            // Values are read in pairs, so install("Ana", "911", "Rui", "922") gives rows {1,
            // "911", "Ana", null} and {2, "922", "Rui", null}; an odd count makes the last name
            // throw ArrayIndexOutOfBoundsException.
            rows.add(new Object[]{rows.size() + 1, namesAndNumbers[i + 1], namesAndNumbers[i], null});
        }
        // Registering under ContactsContract.AUTHORITY sends contacts queries made through the
        // content resolver to this provider.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) cursor.addRow(row);
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded; it has nothing to set up.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
