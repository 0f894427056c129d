package com.wix.RNCameraKit;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-camera-kit: its modules and views are reached only from JS. */
public class RNCameraKitPackage implements ReactPackage {
}
