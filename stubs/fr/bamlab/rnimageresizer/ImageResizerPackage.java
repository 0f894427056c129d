package fr.bamlab.rnimageresizer;

import com.facebook.react.ReactPackage;

/** Stand-in for the package of react-native-image-resizer: its modules and views are reached only from JS. */
public class ImageResizerPackage implements ReactPackage {
}
