package com.BV.LinearGradient;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-linear-gradient: its modules and views are reached only from JS. */
public class LinearGradientPackage implements ReactPackage {
}
