package com.facebook.soloader;

import android.content.Context;

/**
 * Stand-in for SoLoader (com.facebook.soloader:soloader). The real init looks for native libraries
 * in the folder that Android's installer gives an app (ApplicationInfo.nativeLibraryDir);
 * Robolectric gives none, so the real one stops here with a NullPointerException. No native
 * library runs on this JVM: init only records that it ran.
 */
public class SoLoader {
  private static boolean sInitialized;

  public static void init(Context context, boolean nativeExopackage) {
    // Both arguments are ignored here, unlike SoLoader's init.
    sInitialized = true;
  }

  public static boolean isInitialized() {
    return sInitialized;
  }
}
