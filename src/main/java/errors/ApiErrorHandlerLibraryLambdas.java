// R8 merged these library lambdas (datatransport SQLiteEventStore and Uploader, FCM intent
// service) into the app class ApiErrorHandler together with the app's own branches. The app's
// branches stand in ApiErrorHandler; these are library internals that nothing in the app
// reaches, kept out of the build like the other library internals (README).
package errors;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import app.data.r_2;

/**
 * Each of the three methods expects its own target and argument types.
 */
public final class ApiErrorHandlerLibraryLambdas implements d4.b_2.a_2, r_2.a_2, j5.d_2 {

    @Override
    public final Object a(Object source) {
        r_2 repo = (r_2) this.target;
        v3.m_2 event = (v3.m_2) this.argument;
        // The database passed in is used only for repo.N. The query itself runs on repo.M().
        SQLiteDatabase database = (SQLiteDatabase) source;

        Long contextId = repo.N(database, event);
        // A null context id returns FALSE without querying. Otherwise LIMIT 1 makes the result
        // true as soon as one event row matches.
        return contextId == null ? Boolean.FALSE :
                (Boolean) r_2.S(
                        repo.M().rawQuery(
                                "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                                new String[]{contextId.toString()}), n3.e_2.u);
    }

    @Override
    public final Object c() {
        m_2 persistence = (m_2) this.target;
        v3.m_2 event = (v3.m_2) this.argument;
        return persistence.c.l(event);
    }

    @Override
    public final void h(j5.i_2 response) {
        a8.g_2 context = (a8.g_2) this.target;
        Intent intent = (Intent) this.argument;
        // Hands the intent to the target and ignores the response.
        context.a(intent);
    }
}
