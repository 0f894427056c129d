package com.reactnativecommunity.webview;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-webview: its modules and views are reached only from JS. */
public class RNCWebViewPackage implements ReactPackage {
}
