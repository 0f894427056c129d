package com.fileopener;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-file-opener: its modules and views are reached only from JS. */
public class FileOpenerPackage implements ReactPackage {
}
