package com.facebook.react.uimanager;

/** Stand-in for React Native's ViewManager, as a type: no views render on this JVM. */
public abstract class ViewManager {
}
