package org.pgsqlite;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-sqlite-storage: its modules and views are reached only from JS. */
public class SQLitePluginPackage implements ReactPackage {
}
