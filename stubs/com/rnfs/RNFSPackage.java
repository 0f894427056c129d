package com.rnfs;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-fs: its modules and views are reached only from JS. */
public class RNFSPackage implements ReactPackage {
}
