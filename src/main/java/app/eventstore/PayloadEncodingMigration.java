/*
 * Schema migration step that adds a nullable payload_encoding text column to the events table.
 */
package app.eventstore;

import android.database.sqlite.SQLiteDatabase;

import c4.v_2;

public final class PayloadEncodingMigration implements v_2.a_2 {
    public static final PayloadEncodingMigration INSTANCE = new PayloadEncodingMigration();

    @Override
    public final void a(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE events ADD COLUMN payload_encoding TEXT");
    }
}
