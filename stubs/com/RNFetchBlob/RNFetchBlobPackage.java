package com.RNFetchBlob;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of rn-fetch-blob: its modules and views are reached only from JS. */
public class RNFetchBlobPackage implements ReactPackage {
}
