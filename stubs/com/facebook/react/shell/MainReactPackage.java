package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of React Native's core modules: its modules and views are reached only from JS. */
public class MainReactPackage implements ReactPackage {
}
