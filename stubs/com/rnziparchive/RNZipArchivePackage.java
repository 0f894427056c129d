package com.rnziparchive;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-zip-archive: its modules and views are reached only from JS. */
public class RNZipArchivePackage implements ReactPackage {
}
