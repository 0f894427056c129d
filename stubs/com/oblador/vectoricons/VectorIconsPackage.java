package com.oblador.vectoricons;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-vector-icons: its modules and views are reached only from JS. */
public class VectorIconsPackage implements ReactPackage {
}
