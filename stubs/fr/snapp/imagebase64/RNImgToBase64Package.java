package fr.snapp.imagebase64;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-img-to-base64: its modules and views are reached only from JS. */
public class RNImgToBase64Package implements ReactPackage {
}
