package c4;

import android.database.sqlite.SQLiteDatabase;

public final class s_2 implements v_2.a_2 {
    public static final s_2 a = new s_2();

    @Override
    public final void a(SQLiteDatabase sQLiteDatabase) {
        // Adds a nullable text column; rows already present get null there.
        sQLiteDatabase.execSQL("ALTER TABLE events ADD COLUMN payload_encoding TEXT");
    }
}
