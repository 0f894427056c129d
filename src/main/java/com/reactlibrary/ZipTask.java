/*
 * Packs the listed paths into one archive in two passes. The first pass sums the sizes of the
 * regular files as the progress total. The second writes an entry per path and streams each file
 * through StreamUtil.copy, whose callback reports the running byte count to module.updateProgress.
 * The promise resolves with the zip's path once the archive is closed, or is rejected with the
 * exception's message.
 */
package com.reactlibrary;

import com.facebook.react.bridge.Promise;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes destZipPath holding every path of filePaths, each named relative to directoryPath
 * (folders as entries ending in '/'), and reports progress through the module.
 */
public class ZipTask {
    private final String[] filePaths;
    private final String destZipPath;
    private final String directoryPath;
    private final Promise promise;
    private final RNReactNativeAesModule module;

    public ZipTask(String[] filePaths, String destZipPath, String directoryPath, Promise promise, RNReactNativeAesModule module) {
        this.filePaths = filePaths;
        this.destZipPath = destZipPath;
        this.directoryPath = directoryPath;
        this.promise = promise;
        this.module = module;
    }

    public void zip() {
        try {
            long total = 0;
            for (String filePath : filePaths) {
                File file = new File(filePath);
                if (file.isFile()) {
                    total += file.length();
                }
            }
            final long totalBytes = total;
            // A one-element array, because the anonymous callback can change a captured variable
            // only through an object.
            final long[] bytesComplete = {0};
            StreamUtil.ProgressCallback progressCallback = new StreamUtil.ProgressCallback() {
                @Override
                public void onCopyProgress(long bytesCopied) {
                    bytesComplete[0] += bytesCopied;
                    module.updateProgress(bytesComplete[0], totalBytes, destZipPath);
                }
            };

            module.updateProgress(0, 1, destZipPath);
            URI directory = new File(directoryPath).toURI();
            try (ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destZipPath)))) {
                for (String filePath : filePaths) {
                    File file = new File(filePath);
                    // For directoryPath /a/src, the file /a/src/sub/b.txt becomes sub/b.txt and
                    // the folder /a/src/sub becomes sub/, since toURI ends an existing folder with
                    // '/'.
                    zipOut.putNextEntry(new ZipEntry(directory.relativize(file.toURI()).getPath()));
                    if (file.isFile()) {
                        try (InputStream inputStream = new FileInputStream(file)) {
                            StreamUtil.copy(inputStream, zipOut, progressCallback);
                        }
                    }
                    zipOut.closeEntry();
                }
            }
            // Reached only after the try-with-resources has closed the stream and written the
            // zip's directory.
            module.updateProgress(1, 1, destZipPath);
            promise.resolve(destZipPath);
        } catch (Exception e) {
            // Progress falls back to 0 and the rejection's code is null; a partly written zip is
            // left in place.
            module.updateProgress(0, 1, destZipPath);
            promise.reject(null, e.getMessage());
        }
    }
}
