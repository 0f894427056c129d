package io.github.elyx0.reactnativedocumentpicker;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-document-picker: its modules and views are reached only from JS. */
public class DocumentPickerPackage implements ReactPackage {
}
