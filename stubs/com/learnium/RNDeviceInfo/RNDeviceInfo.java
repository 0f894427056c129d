package com.learnium.RNDeviceInfo;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-device-info: its modules and views are reached only from JS. */
public class RNDeviceInfo implements ReactPackage {
}
