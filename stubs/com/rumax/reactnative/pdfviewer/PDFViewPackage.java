package com.rumax.reactnative.pdfviewer;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-view-pdf: its modules and views are reached only from JS. */
public class PDFViewPackage implements ReactPackage {
}
