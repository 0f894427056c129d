/*
 * Exposes to React Native JavaScript a native module that encrypts and decrypts strings and files
 * with AES in CBC mode with PKCS5 padding, extracts and creates zip archives, and opens a file in
 * another app. Each @ReactMethod settles the Promise it is given: the string methods resolve
 * Base64 or plain text, and extraction resolves the destination directory. Each unzip method runs
 * on its own new thread. Both report progress through updateProgress, which emits
 * zipArchiveProgressEvent events to JavaScript. Both use getEntryFile to keep every extracted file
 * under the destination directory, and StreamUtil.copy drives their per-chunk progress. zip only
 * gathers paths and hands them, with this module, to ZipTask.
 */
package com.reactlibrary;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;

public class RNReactNativeAesModule extends ReactContextBaseJavaModule {
    /**
     * Algorithm name for SecretKeySpec; the full transformation string is spelled out separately
     * at each Cipher.getInstance call.
     */
    public final static String DMS_AESALGM = "AES";
    private static final String TAG = RNReactNativeAesModule.class.getSimpleName();

    private final ReactApplicationContext reactContext;

    /**
     * Event name and map keys that JavaScript listeners read; every payload carries filePath and a
     * progress fraction between 0 and 1.
     */
    private static final String PROGRESS_EVENT_NAME = "zipArchiveProgressEvent";
    private static final String EVENT_KEY_PROGRESS = "progress";
    private static final String EVENT_KEY_FILENAME = "filePath";

    private static final int BUFFER_SIZE = 4096;

    public RNReactNativeAesModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript finds this module in NativeModules under this name, so changing it breaks
        // every caller.
        return "RNReactNativeAes";
    }

    /**
     * Uses the raw bytes of secretKey as the key and of ivParameter as the IV, and resolves the
     * ciphertext as Base64. A null or empty key or IV rejects with INVALID_PARAMETER before any
     * crypto runs. Any cipher failure, such as a key that is not 16, 24 or 32 bytes or an IV that
     * is not 16 bytes, rejects through the inner catch, which returns so resolve is never reached.
     */
    @ReactMethod
    public void encrypt(String message, String secretKey, String ivParameter, Promise promise) {
        try {
            if (secretKey == null || "".equals(secretKey) ) {
                Log.e("secretKey====>>>>", "secretKey is null");
                promise.reject("INVALID_PARAMETER", "secretKey MUST not be null");
                return;
            }

            if ( ivParameter == null || "".equals(ivParameter)){
                Log.e("ivParameter====>>>>", "ivParameter is null");
                promise.reject("INVALID_PARAMETER", "ivParameter MUST not be null");
                return;
            }

            byte[] encryptMsg = null;
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

                //key값과, transformation type 파싱
                byte[] raw = secretKey.getBytes();
                // getBytes() here uses the default charset, while decrypt uses ASCII; for ASCII
                // keys both give one byte per character, so a 16-character key yields AES-128.
                SecretKeySpec skeySpec = new SecretKeySpec(raw, DMS_AESALGM);

                //16바이트의 길이를 맞춰야 하는 옵션 / [IvParameterSpec]
                IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);


                // PKCS5 padding always adds 1 to 16 bytes, so a 5-byte message gives 16 bytes of
                // ciphertext and a 16-byte message gives 32.
                encryptMsg = cipher.doFinal(message.getBytes("utf-8"));

            } catch (Exception e) {
                e.printStackTrace();
                promise.reject(e);
                return;
            }
            // Base64.DEFAULT inserts line breaks, including a trailing newline; decrypt decodes
            // with the same flag, which accepts them.
            promise.resolve(Base64.encodeToString(encryptMsg, Base64.DEFAULT));
        }catch(Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    /**
     * Reverses encrypt: it decodes the Base64 cipherText, decrypts it with the same key and IV
     * bytes, and resolves the UTF-8 text. A wrong key or IV usually shows up as a padding failure
     * in doFinal, which lands in the catch and rejects.
     */
    @ReactMethod
    public void decrypt(String cipherText, String secretKey, String iv, Promise promise) {
        try {
            if (secretKey == null || "".equals(secretKey) ) {
                Log.e("secretKey====>>>>", "secretKey is null");
                promise.reject("INVALID_PARAMETER", "secretKey MUST not be null");
                return;
            }

            if ( iv == null || "".equals(iv)){
                Log.e("ivParameter====>>>>", "ivParameter is null");
                promise.reject("INVALID_PARAMETER", "ivParameter MUST not be null");
                return;
            }

            // The key bytes must match the bytes encrypt produced for the same key, or decryption
            // fails.
            byte[] raw = secretKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, DMS_AESALGM);
            Cipher cipher =  Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameter = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameter);

            byte[] cipherByte = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            promise.resolve(new String(cipherByte,"utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    /**
     * Streams inputPath through an AES/CBC cipher into outputPath and resolves true. mode "1"
     * selects encryption; any other value, null included, selects decryption. Because the same
     * bytes form both the key and the IV, which must be 16 bytes, the key must be exactly 16
     * bytes.
     */
    @ReactMethod
    public void encryptDecryptFile(String mode, String key, String inputPath, String outputPath, Promise promise) {
        try {
            int cipherMode = "1".equals(mode) ?  Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;

            File inputFile = new File(inputPath);
            File outputFile = new File(outputPath);

            // the key bytes also serve as the IV
            SecretKeySpec secretKey =  new SecretKeySpec(key.getBytes(), DMS_AESALGM);
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(cipherMode, secretKey, iv);

            // Data is transformed as the channel below reads it, so the file is never held whole
            // in memory; padding is added or stripped when the cipher stream reaches the end of
            // input.
            CipherInputStream cipherInputStream = new CipherInputStream(new FileInputStream(inputFile),cipher);

            FileChannel filechannel = new FileOutputStream(outputFile).getChannel();
            // A count of Long.MAX_VALUE means transfer until the cipher stream ends; writing
            // starts at offset 0 of the file that FileOutputStream has just truncated.
            filechannel.transferFrom(Channels.newChannel(cipherInputStream), 0, Long.MAX_VALUE);
            filechannel.close();
            cipherInputStream.close();
            promise.resolve(true);

            System.out.println("===decrypt Done===");
        } catch (IOException | InvalidKeyException | NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | NoSuchPaddingException ex) {
            System.out.println("===Exception on decryptFile===");
            ex.printStackTrace();
            promise.reject(ex);
        }
    }

    /**
     * Extracts a zip file from the file system into destDirectory on a background thread, so the
     * bridge thread is not blocked, and resolves destDirectory on success. Progress is measured
     * against the summed uncompressed sizes from getUncompressedSize.
     */
    @ReactMethod
    public void unzip(final String zipFilePath, final String destDirectory, final Promise promise) {
        new Thread(new Runnable() {
            @Override
            public void run()  {
                FileInputStream inputStream = null;
                try {
                    // Opened and closed at once only to check that the archive can be read; a
                    // missing file or a null path rejects early with a plain message.
                    inputStream = new FileInputStream(zipFilePath);
                    inputStream.close();
                } catch (IOException | NullPointerException e) {
                    if(inputStream !=null){
                        try {
                            inputStream.close();
                        } catch (IOException e1) {

                        }
                    }
                    promise.reject(null,"Couldn't open file " + zipFilePath + ". ");
                    return;
                }

                ZipFile zipFile = null;
                try {
                    // If this returns -1, the percentage below stays negative and never beats
                    // lastPercentage, so only the start and end events are sent.
                    final long totalBytes = getUncompressedSize(zipFilePath);
                    File destFile = new File(destDirectory);

                    if (!destFile.exists()) {
                        destFile.mkdirs();
                    }

                    updateProgress(0, 1, zipFilePath);

                    // One-element arrays let the anonymous callbacks below update counters shared
                    // across entries, since captured locals must be effectively final.
                    final long[] bytesComplete = {0};
                    final int[] lastPercentage = {0};
                    zipFile = new ZipFile(zipFilePath);

                    // iterates over entries
                    Enumeration<? extends ZipEntry> entries = zipFile.entries();

                    Log.d(TAG, "Zip has " + zipFile.size() + " entries");
                    // process zip entries
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();

                        // Directory entries are skipped; their folders are created from the parent
                        // paths of file entries instead.
                        if (entry.isDirectory()) {
                            continue;
                        }

                        StreamUtil.ProgressCallback progressCallback = new StreamUtil.ProgressCallback() {
                            @Override
                            public void onCopyProgress(long bytesCopied) {
                                bytesComplete[0] += bytesCopied;
                                // Example: totalBytes 10000 and bytesComplete 2550 give 25. An
                                // event goes out only when the whole percent rises, so there are
                                // at most about 100 per archive.
                                int percentCompletion = (int) ((((double) bytesComplete[0]) * 100) / totalBytes);

                                if (percentCompletion > lastPercentage[0]) {
                                    lastPercentage[0] = percentCompletion;
                                    updateProgress(bytesComplete[0], totalBytes, zipFilePath);

                                }
                            }
                        };

                        String filePath = entry.getName();
                        // Backslash separators become '/', so an entry named a\b.txt lands in
                        // subfolder a.
                        filePath = filePath.replace('\\', '/');
                        // Throws IOException if the entry resolves outside destDirectory, which
                        // ends the whole extraction through the outer catch.
                        final File outputFile = getEntryFile(destDirectory, filePath);
                        // create parent directories
                        if (!outputFile.exists()) {
                            File parentFile = new File(outputFile.getParent());
                            parentFile.mkdirs();
                        }

                        BufferedOutputStream outputStream = null;
                        InputStream zipInputStream = null;

                        try {
                            zipInputStream = zipFile.getInputStream(entry);
                            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
                            StreamUtil.copy(zipInputStream, outputStream, progressCallback);
                            // Closed here so that write errors surface; on the error path the
                            // finally block closes both streams again and ignores failures.
                            outputStream.close();
                            zipInputStream.close();
                        } finally {
                            if(zipInputStream != null) {
                                try { zipInputStream.close(); } catch (Exception e) {}
                            }
                            if(outputStream != null) {
                                try { outputStream.close(); } catch (Exception e) {}
                            }
                        }
                    }

                    zipFile.close();
                    // The final event reports 1.0 before the promise resolves.
                    updateProgress(1, 1, zipFilePath);
                    promise.resolve(destDirectory);
                } catch (Exception ex){
                    if (zipFile != null) {
                        try { zipFile.close(); } catch (IOException e) {}
                    }
                    // On failure, progress is reset to 0 so listeners see that the run ended
                    // without completing.
                    updateProgress(0, 1, zipFilePath);
                    promise.reject(null, "Failed to extract file " + ex.getLocalizedMessage());
                }
            }
        }).start();
    }

    /**
     * Works like unzip but reads the archive from the app's bundled assets through a
     * ZipInputStream, on its own thread. totalBytes is the asset's stored length from openFd,
     * which counts compressed bytes, so the ratio may pass 1 and is clamped in updateProgress.
     * openFd throws for assets stored compressed in the package, and that case rejects here.
     */
    @ReactMethod
    public void unzipAssets(final String zipFilePath, final String destDirectory, final Promise promise) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                long totalBytes;
                try {
                    inputStream = getReactApplicationContext().getAssets().open(zipFilePath);
                    AssetFileDescriptor assetFd = getReactApplicationContext().getAssets().openFd(zipFilePath);
                    totalBytes = assetFd.getLength();
                    assetFd.close();
                } catch (IOException e) {
                    if (inputStream != null) {
                        try { inputStream.close(); } catch (IOException e1) {}
                    }
                    promise.reject(null, String.format("Asset file `%s` could not be opened", zipFilePath));
                    return;
                }

                try {

                    File destFile = new File(destDirectory);
                    if (!destFile.exists()) {
                        destFile.mkdirs();
                    }
                    ZipInputStream zipIn = new ZipInputStream(inputStream);
                    // ZipInputStream reports end of stream at the end of each entry, so this one
                    // buffered wrapper can be reused for every entry after getNextEntry moves on.
                    BufferedInputStream buffIn = new BufferedInputStream(zipIn);

                    ZipEntry entry;
                    final long[] bytesComplete = {0};
                    final int[] lastPercentage = {0};

                    updateProgress(0, 1, zipFilePath);

                    while ((entry = zipIn.getNextEntry()) != null) {
                        if (entry.isDirectory()) {
                            continue;
                        }

                        final ZipEntry finalEntry = entry;
                        // making this using progress callback
                        StreamUtil.ProgressCallback progressCallback = new StreamUtil.ProgressCallback() {
                            @Override
                            public void onCopyProgress(long bytesCopied) {
                                bytesComplete[0] += bytesCopied;
                                int percentCompletion = (int) ((((double) bytesComplete[0]) * 100) / totalBytes);

                                if (percentCompletion > lastPercentage[0]) {
                                    lastPercentage[0] = percentCompletion;
                                    // Events here carry the current entry name, while unzip
                                    // reports the archive path.
                                    updateProgress(bytesComplete[0], totalBytes, finalEntry.getName());

                                }
                            }
                        };

                        // making files for unzipped data
                        File file = getEntryFile(destDirectory, entry.getName());
                        // getEntryFile receives the raw entry name; unlike unzip, this method does
                        // not convert backslashes.
                        if (!file.exists()) {
                            File parentFile = new File(file.getParent());
                            parentFile.mkdirs();
                        }
                        // FileOutputStream truncates any existing file of the same name.
                        BufferedOutputStream buffOut = new BufferedOutputStream(new FileOutputStream(file));
                        // reading from the zipped input stream and write it to the
                        // buffered output stream

                        StreamUtil.copy(buffIn, buffOut, progressCallback);
                        buffOut.close();
                    }
                    updateProgress(1, 1, zipFilePath);
                    buffIn.close();
                    zipIn.close();
                } catch (Exception e){
                    try {
                        e.printStackTrace();
                        updateProgress(0, 1, zipFilePath);
                        // Thrown and caught at once only to build the rejection message; the
                        // original cause is printed but not passed to JavaScript.
                        throw new Exception(String.format("Couldn't extract %s", zipFilePath));
                    } catch (Exception error) {
                        promise.reject(null,error.getMessage());
                    }
                    return;
                }

                promise.resolve(destDirectory);
            }
        }).start();
    }

    /**
     * Collects the paths to archive and hands them to ZipTask together with the promise and this
     * module. directoryPath, which is either the source directory itself or the parent of a single
     * source file, is passed along with them.
     */
    @ReactMethod
    public void zip(String srcDirectory, String destPath, final Promise promise) {
        List<String> filePaths = new ArrayList<>();
        final String directoryPath;

        try{
            File srcFileOrDirectory = new File(srcDirectory);
            if (!srcFileOrDirectory.exists()) {
                throw new FileNotFoundException(srcDirectory);
            }

            if (srcFileOrDirectory.isDirectory()) {
                // true puts each subdirectory in the list just before its contents, so empty
                // folders are passed on too.
                List<File> subFiles = getSubFiles(srcFileOrDirectory, true);
                for (int i = 0; i < subFiles.size(); i++) {
                    filePaths.add(subFiles.get(i).getAbsolutePath());
                }
                directoryPath = srcDirectory;
            } else {
                // For /data/x/report.pdf this gives /data/x.
                directoryPath = srcDirectory.substring(0, srcDirectory.lastIndexOf("/"));
                filePaths.add(srcDirectory);
            }


        } catch (FileNotFoundException | NullPointerException e){
            // A missing source, or a null srcDirectory that makes new File throw, rejects without
            // creating anything.
            promise.reject(null,"Couldn't open file/directory " + srcDirectory + ".");
            return;
        }

        try{
            // start to zip data
            String[] arrayFilePaths = filePaths.toArray(new String[filePaths.size()]);

            ZipTask zipTask = new ZipTask(arrayFilePaths, destPath, directoryPath, promise, this);

            zipTask.zip();

        } catch (Exception e){
            promise.reject(null,e.getMessage());
            return;
        }


    }

    /**
     * Opens the file in whatever app Android picks for fileType, a MIME type such as
     * application/pdf. From Lollipop on, the file is shared through a FileProvider whose authority
     * must be declared in the manifest as the package name plus .provider. The read-permission
     * flag lets the receiving app read that content URI.
     */
    @ReactMethod
    public void open(String path, String fileType, Promise promise) throws JSONException {
        File file = new File(path);

        if(!file.exists()){
            promise.reject("File not found");
        }else{
            try{
                Uri fileUri;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    fileUri = Uri.fromFile(file);
                } else {
                    String packageName = getReactApplicationContext().getPackageName();
                    String authority = packageName + ".provider";

                    System.out.println("autority===>" + authority);
                    System.out.println("content type==>" + fileType);

                    fileUri = FileProvider.getUriForFile(getReactApplicationContext(), authority, file);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUri, fileType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Required because the activity is started from the application context rather
                // than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getReactApplicationContext().startActivity(intent);
                promise.resolve("Open success!!");
            }
            catch (ActivityNotFoundException anfe){
                // Rejects when no installed app handles the MIME type.
                promise.reject("Open error!!");
            }
        }

    }

    /**
     * Walks parentDir depth first and returns every file below it; with needDirectories, each
     * directory is added just before its contents. Example: a directory holding a.txt and
     * sub/b.txt gives a.txt, sub, sub/b.txt, in listFiles order, which is not sorted.
     */
    private List<File> getSubFiles(File parentDir, boolean needDirectories) {
        List<File> inFiles =new ArrayList<>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
            if(file.isFile()) {
                inFiles.add(file);
            }
            if(file.isDirectory()) {
                if (needDirectories) {
                    inFiles.add(file);
                }
                List<File> moreFiles = getSubFiles(file, needDirectories);
                inFiles.addAll(moreFiles);
            }

        }
        return inFiles;
    }


    /**
     * Sends one progress event to JavaScript with the ratio capped at 1.0. So (0,1) reports 0 and
     * (1,1) reports 1 as the start and end markers, and a loaded value larger than total still
     * reports 1.
     */
    protected void updateProgress(long loaded, long total, final String filePath) {
        double progress = Math.min((double) loaded / (double) total, 1.0);
        Log.d(TAG, String.format("updateProgress: %.0f%%", 100 * progress));

        WritableMap eventData = Arguments.createMap();
        eventData.putString(EVENT_KEY_FILENAME, filePath);
        eventData.putDouble(EVENT_KEY_PROGRESS, progress);

        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(PROGRESS_EVENT_NAME, eventData);
    }

    private File getEntryFile(String destDirectory, String entryName) throws IOException {
        File destDir = new File(destDirectory);
        File file = new File(destDir, entryName);
        // Canonical paths resolve .. segments and symbolic links before the comparison.
        String destPath = destDir.getCanonicalPath();
        // The trailing separator stops a sibling such as /data/outside from passing a prefix check
        // against /data/out.
        if (!destPath.endsWith(File.separator)) {
            destPath = destPath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(destPath)) {
            throw new IOException("Entry is outside of the target directory: " + entryName);
        }
        return file;
    }

    /**
     * Sums the declared uncompressed sizes of all entries, skipping any whose size is -1
     * (unknown), and returns -1 if the archive cannot be read.
     */
    private long getUncompressedSize(final String filePath) {
        try {
            long uncompressedSize = 0;
            ZipFile zipFile = new ZipFile(filePath);

            for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                long size = entry.getSize();
                if (size != -1) {
                    uncompressedSize += size;
                }
            }

            zipFile.close();
            return uncompressedSize;
        } catch (IOException e) {
            return -1;
        }
    }
    /**
     * Renders the exception's full stack trace into a String.
     */
    private String getStackTrace(Exception e) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        return  writer.toString();
    }
}
