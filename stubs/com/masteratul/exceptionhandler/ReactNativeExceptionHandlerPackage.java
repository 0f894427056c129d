package com.masteratul.exceptionhandler;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-exception-handler: its modules and views are reached only from JS. */
public class ReactNativeExceptionHandlerPackage implements ReactPackage {
}
