package com.imagepicker;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-image-picker: its modules and views are reached only from JS. */
public class ImagePickerPackage implements ReactPackage {
}
