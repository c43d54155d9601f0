/*
 * Stand-in for androidx.sqlite's framework wrapper, which is served only as an Android archive and
 * keeps DBRefHolder hidden: the wrapper around a platform database and the holder of the current one.
 */
package androidx.sqlite.db.framework

import android.database.sqlite.SQLiteDatabase

class FrameworkSQLiteDatabase(@JvmField val delegate: SQLiteDatabase)

class FrameworkSQLiteOpenHelper {
    class DBRefHolder(@JvmField var db: FrameworkSQLiteDatabase?)
}
