package com.reactnativecommunity.netinfo;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of @react-native-community/netinfo: its modules and views are reached only from JS. */
public class NetInfoPackage implements ReactPackage {
}
