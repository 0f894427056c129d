package org.devio.rn.splashscreen;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-splash-screen: its modules and views are reached only from JS. */
public class SplashScreenReactPackage implements ReactPackage {
}
