/*
 * Drives each JS-callable method of the AES module as the started app registers it. @Before
 * launches MainActivity so that the host's context, the module and the event emitter exist. Each
 * test hands the module a PromiseImpl, waits on it through resolved or rejected, then checks the
 * outcome. Expected cipher text comes from javax.crypto with AES/CBC/PKCS5Padding in the same
 * 76-column Base64, and files and zips are built and read under the app's files directory.
 * Progress is checked on the last event the emitter recorded, so tests rely on the order in which
 * the module emitted events.
 */
package com.reactlibrary;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.melriro.MainActivity;
import com.melriro.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Each method of the module as JS calls it, on the module that the started app registers. */
@RunWith(RobolectricTestRunner.class)
public class RNReactNativeAesModuleTest {
  /**
   * Sixteen ASCII characters each, so the key is 16 bytes (AES-128) and the IV fills one 16-byte
   * CBC block; a shorter string would make Cipher.init throw.
   */
  private static final String KEY = "0123456789abcdef";
  private static final String IV = "fedcba9876543210";
  // 100 characters: its cipher text takes two lines of Base64
  private static final String MESSAGE = "Secret message for the AES module, long enough to need more than "
      + "one line of Base64 text ending here";

  /**
   * Kept so a test can pause, stop and destroy the activity and reach the module's path with no
   * current activity.
   */
  private ActivityController<MainActivity> activity;
  private MainApplication app;
  private RNReactNativeAesModule module;
  private RCTDeviceEventEmitter emitter;
  private File dir;

  @Before
  public void startApp() {
    // setup() runs create and resume; resuming makes MainActivity the context's current activity,
    // which the first half of the open test runs with.
    activity = Robolectric.buildActivity(MainActivity.class).setup();
    app = (MainApplication) RuntimeEnvironment.getApplication();
    ReactContext context = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    // The name must match the module's getName; a null here means the module was not registered,
    // and every test then fails with a NullPointerException.
    module = (RNReactNativeAesModule) context.getNativeModule("RNReactNativeAes");
    // The same emitter the module emits through, so events from every call in a test collect in it
    // in order.
    emitter = context.getJSModule(RCTDeviceEventEmitter.class);
    dir = app.getFilesDir();
  }

  /**
   * A reference cipher, independent of the module, using KEY and the given IV; mode picks
   * encryption or decryption.
   */
  private static byte[] aes(int mode, String iv, byte[] input) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(mode, new SecretKeySpec(KEY.getBytes(UTF_8), "AES"), new IvParameterSpec(iv.getBytes(UTF_8)));
    return cipher.doFinal(input);
  }

  /** Base64 as the old encoder wrote it, in lines of 76 characters; Android's ends with a newline. */
  private static String base64(byte[] bytes) {
    // MESSAGE's 100 bytes pad to 112 (seven blocks), whose Base64 is 4 × ceil(112 / 3) = 152
    // characters. That gives two 76-character lines joined by one '\n', then the '\n' added here,
    // since the MIME encoder puts none after the last line.
    return Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(bytes) + "\n";
  }

  private static Object resolved(PromiseImpl promise) throws Exception {
    // await gives the value even for a rejection, so the rejection is checked afterwards, with its
    // message as the failure text.
    Object value = promise.await();
    assertFalse(promise.getMessage(), promise.isRejected());
    return value;
  }

  private static String rejected(PromiseImpl promise) throws Exception {
    // The value is ignored; callers check the message, and for encrypt and decrypt the code too.
    promise.await();
    assertTrue(promise.isRejected());
    return promise.getMessage();
  }

  private static File write(File file, String text) throws Exception {
    // Creates the parent folders first so nested paths such as source/sub/b.txt can be written.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(UTF_8));
    return file;
  }

  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()), UTF_8);
  }

  /** A zip whose entries hold their own names. */
  private File zipOf(String name, String... entries) throws Exception {
    File zip = new File(dir, name);
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      for (String entry : entries) {
        out.putNextEntry(new ZipEntry(entry));
        // Each entry's content is its own name, so an extracted file's text shows which entry it
        // came from; putNextEntry closes the previous entry and close finishes the archive.
        out.write(entry.getBytes(UTF_8));
      }
    }
    return zip;
  }

  private PromiseImpl unzip(File zip, File dest) {
    PromiseImpl promise = new PromiseImpl();
    // Returns the promise unsettled; resolved and rejected wait up to PromiseImpl's 30 seconds for
    // the module to settle it.
    module.unzip(zip.getPath(), dest.getPath(), promise);
    return promise;
  }

  private PromiseImpl zip(File source, File dest) {
    PromiseImpl promise = new PromiseImpl();
    module.zip(source.getPath(), dest.getPath(), promise);
    return promise;
  }

  private void assertProgressEndsComplete() {
    // Only the last event counts: the module must end every zip or unzip with a
    // zipArchiveProgressEvent whose progress is 1.0.
    Map.Entry<String, Object> last = emitter.getEvents().get(emitter.getEvents().size() - 1);
    assertEquals("zipArchiveProgressEvent", last.getKey());
    // 1.0 is a boxed Double here, so the value must have gone in through putDouble, not as an
    // integer or a string.
    assertEquals(1.0, ((WritableMap) last.getValue()).get("progress"));
  }

  @Test
  public void encryptGivesBase64OfAesCbc() throws Exception {
    PromiseImpl promise = new PromiseImpl();
    module.encrypt(MESSAGE, KEY, IV, promise);
    // The expected text keeps both line breaks, so the module's output must match the wrapped form
    // exactly.
    assertEquals(base64(aes(Cipher.ENCRYPT_MODE, IV, MESSAGE.getBytes(UTF_8))), resolved(promise));
  }

  @Test
  public void decryptGivesTheMessageBack() throws Exception {
    PromiseImpl promise = new PromiseImpl();
    // The input carries '\n' characters between and after its lines, so decrypt must accept
    // wrapped Base64.
    module.decrypt(base64(aes(Cipher.ENCRYPT_MODE, IV, MESSAGE.getBytes(UTF_8))), KEY, IV, promise);
    assertEquals(MESSAGE, resolved(promise));
  }

  @Test
  public void emptyKeyOrIvIsRejected() throws Exception {
    PromiseImpl[] promises = {new PromiseImpl(), new PromiseImpl(), new PromiseImpl(), new PromiseImpl()};
    module.encrypt(MESSAGE, "", IV, promises[0]);
    module.encrypt(MESSAGE, KEY, null, promises[1]);
    // MESSAGE is not valid Base64, so the INVALID_PARAMETER code shows that decrypt checks key and
    // IV before it decodes anything.
    module.decrypt(MESSAGE, null, IV, promises[2]);
    module.decrypt(MESSAGE, KEY, "", promises[3]);
    for (PromiseImpl promise : promises) {
      rejected(promise);
      assertEquals("INVALID_PARAMETER", promise.getCode());
    }
  }

  @Test
  public void encryptDecryptFileEncryptsInModeOneAndDecryptsOtherwise() throws Exception {
    File plain = write(new File(dir, "plain.txt"), MESSAGE);
    File encrypted = new File(dir, "plain.enc");
    File decrypted = new File(dir, "plain.dec");
    PromiseImpl encrypting = new PromiseImpl();
    // Mode is passed as a string; "1" encrypts, and the promise resolves with Boolean true.
    module.encryptDecryptFile("1", KEY, plain.getPath(), encrypted.getPath(), encrypting);
    assertEquals(true, resolved(encrypting));
    // the key bytes serve as the IV
    assertArrayEquals(aes(Cipher.ENCRYPT_MODE, KEY, MESSAGE.getBytes(UTF_8)), Files.readAllBytes(encrypted.toPath()));

    PromiseImpl decrypting = new PromiseImpl();
    // Any mode other than "1" decrypts, so "2" turns the file back into the message.
    module.encryptDecryptFile("2", KEY, encrypted.getPath(), decrypted.getPath(), decrypting);
    resolved(decrypting);
    assertEquals(MESSAGE, read(decrypted));
  }

  @Test
  public void unzipExtractsNestedFoldersAndReportsProgress() throws Exception {
    File dest = new File(dir, "unzipped");
    // The zip has no entry for folder or folder/nested, so unzip must create parent folders
    // itself; it resolves with the destination path.
    assertEquals(dest.getPath(), resolved(unzip(zipOf("in.zip", "top.txt", "folder/nested/deep.txt"), dest)));
    assertEquals("top.txt", read(new File(dest, "top.txt")));
    assertEquals("folder/nested/deep.txt", read(new File(dest, "folder/nested/deep.txt")));
    assertProgressEndsComplete();
  }

  @Test
  public void unzipRejectsAnEntryOutsideTheTargetOrOneItCannotWrite() throws Exception {
    // "../evil.txt" resolves to dir/evil.txt, one level above target, so unzip must reject it
    // before writing.
    rejected(unzip(zipOf("evil.zip", "../evil.txt"), new File(dir, "target")));
    assertFalse(new File(dir, "evil.txt").exists());
    File taken = new File(dir, "taken");
    new File(taken, "top.txt").mkdirs(); // a folder stands where the entry's file goes
    // The message prefix tells a write failure apart from the open failure checked in
    // missingInputsAreRejected.
    assertTrue(rejected(unzip(zipOf("in.zip", "top.txt"), taken)).startsWith("Failed to extract file"));
  }

  @Test
  public void unzipAssetsExtractsTheAssetAndReportsProgress() throws Exception {
    File dest = new File(dir, "from-assets");
    PromiseImpl promise = new PromiseImpl();
    // sample.zip is read from the app's assets, not from the files directory; its two files hold
    // the texts checked below, each ending in a newline.
    module.unzipAssets("sample.zip", dest.getPath(), promise);
    assertEquals(dest.getPath(), resolved(promise));
    assertEquals("top level\n", read(new File(dest, "top.txt")));
    assertEquals("nested file\n", read(new File(dest, "folder/nested/deep.txt")));
    assertProgressEndsComplete();
  }

  @Test
  public void zipOfAFolderOrOfOneFileUnzipsToTheSameTree() throws Exception {
    File source = new File(dir, "source");
    write(new File(source, "a.txt"), "a");
    write(new File(source, "sub/b.txt"), "b");
    File folderZip = new File(dir, "folder.zip");
    // Zipping a folder resolves with the zip's path; entries are named relative to the folder,
    // which itself gets no entry.
    assertEquals(folderZip.getPath(), resolved(zip(source, folderZip)));
    assertProgressEndsComplete();
    List<String> names = new ArrayList<>();
    try (ZipFile zipFile = new ZipFile(folderZip)) {
      Collections.list(zipFile.entries()).forEach(entry -> names.add(entry.getName()));
    }
    // Sorted because only the entry names are checked, not their order in the zip.
    Collections.sort(names);
    // sub/ is the folder's own entry, ending in '/'; a.txt and sub/b.txt hold the files.
    assertEquals(Arrays.asList("a.txt", "sub/", "sub/b.txt"), names);
    File out = new File(dir, "out");
    resolved(unzip(folderZip, out));
    assertEquals("b", read(new File(out, "sub/b.txt")));

    File fileZip = new File(dir, "file.zip");
    // Zipping a single file names its entry relative to the file's own folder, so unzipping yields
    // just b.txt with no sub folder.
    resolved(zip(new File(source, "sub/b.txt"), fileZip));
    File single = new File(dir, "single");
    resolved(unzip(fileZip, single));
    assertEquals(Collections.singletonList("b.txt"), Arrays.asList(single.list()));
  }

  @Test
  public void openViewsTheFileThroughTheProvider() throws Exception {
    // The content only needs to exist; the intent's type comes from the MIME type argument, not
    // from the file.
    File file = write(new File(dir, "report.pdf"), "%PDF-1.4");
    PromiseImpl promise = new PromiseImpl();
    module.open(file.getPath(), "application/pdf", promise);
    resolved(promise);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    // The file is shared through a content URI of the app's provider, never through its file path.
    assertEquals("content://com.svm.melriro.provider/files/report.pdf", intent.getData().toString());
    assertEquals("application/pdf", intent.getType());
    // The flags must be exactly these two: read access for the viewer and a new task.
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

    activity.pause().stop().destroy(); // the app in the background: no activity is current
    PromiseImpl background = new PromiseImpl();
    module.open(file.getPath(), "application/pdf", background);
    resolved(background);
    // With no current activity, open still resolves and starts a viewer for the same URI.
    assertEquals(intent.getData(), shadowOf(app).getNextStartedActivity().getData());
  }

  @Test
  public void missingInputsAreRejected() throws Exception {
    File missing = new File(dir, "missing");
    // Each method names its own failure: unzip and zip by prefix, unzipAssets by a phrase within
    // the message, and open by its whole message.
    assertTrue(rejected(unzip(missing, dir)).startsWith("Couldn't open file"));
    PromiseImpl asset = new PromiseImpl();
    module.unzipAssets("missing.zip", dir.getPath(), asset);
    assertTrue(rejected(asset).contains("could not be opened"));
    assertTrue(rejected(zip(missing, new File(dir, "missing.zip"))).startsWith("Couldn't open file/directory"));
    PromiseImpl open = new PromiseImpl();
    module.open(missing.getPath(), "text/plain", open);
    assertEquals("File not found", rejected(open));
  }
}
