/*
 * Base helper for every table helper in this package: all of them open the same database name and
 * version. The first open of that file runs onCreate, which builds the schema from a script in the
 * app assets. The script is read whole into memory, split on semicolons and run statement by
 * statement through executeSqlScript.
 */
package garvotia.com.curaclockin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class MySQLiteHelper extends SQLiteOpenHelper {

    /**
     * Database details go here
     */
    private static final int DATABASE_VERSION = 1;
    protected static final String DATABASE_NAME = "CuraClockin";
    /**
     * Kept so onCreate can reach the asset manager when the database is first created.
     */
    Context context;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Reads the whole script and executes each ";"-separated statement
     * except the text after the last separator.
     */
    public static void executeSqlScript(InputStream is, SQLiteDatabase db)
            throws IOException {
        final Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is,
                    "UTF-8"));
            int n;
            // Copies the stream in chunks of up to 1024 characters decoded as UTF-8; the stream is
            // closed in the finally block even if reading fails.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            is.close();
        }
        String script = writer.toString();
        if (script != null) {
            String[] statements = script.split(";");
            if (statements != null && statements.length > 0) {
                // For "A;B;C" the split gives three parts and only A and B run.
                for (int i = 0; i < statements.length - 1; i++) {
                    db.execSQL(statements[i]);
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            executeSqlScript(context.getResources().getAssets()
                    .open("mydatabase.sql"), db);
            executeInitialScript();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Called by SQLiteOpenHelper only when the stored version is below DATABASE_VERSION; it
        // drops the ImageStorage table and then runs the whole creation script again through
        // onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + "ImageStorage");
        this.onCreate(db);
    }


    private void executeInitialScript() {

        //Put all intial script here once table creation is done

    }
}
