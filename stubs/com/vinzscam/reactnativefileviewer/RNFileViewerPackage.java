package com.vinzscam.reactnativefileviewer;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-file-viewer: its modules and views are reached only from JS. */
public class RNFileViewerPackage implements ReactPackage {
}
