/*
 * Robolectric tests for stamping new camera photos and for scheduling the photo job. Each test
 * builds one-colour JPEGs with chosen EXIF dates, orientation and optional XMP in a DCIM/Camera
 * folder under a temporary external-storage root. It registers each path in MEDIA so that the
 * "media" provider answers the app's lookups of its URI. It then drives the job service, the
 * new-picture receiver or the older service. It checks the outcome by counting coloured pixels,
 * reading the metadata back with Sanselan and querying the stampon database.
 */
package com.velmeria.autoaddlogowithsignatureonphotos;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;

import com.velmeria.autoaddlogowithsignatureonphotos.activity.SplashScreenActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.broadcast.BootBroadCastReceiver;
import com.velmeria.autoaddlogowithsignatureonphotos.broadcast.ImageCaptureBroadCastReceiver;
import com.velmeria.autoaddlogowithsignatureonphotos.database.FontDataBase;
import com.velmeria.autoaddlogowithsignatureonphotos.database.WatermarkonGalleryPhotosDBHandler;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.services.ImageStampingService;
import com.velmeria.autoaddlogowithsignatureonphotos.services.JobSchedulerService;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.jpeg.xmp.JpegXmpRewriter;
import org.apache.sanselan.formats.tiff.TiffField;
import org.apache.sanselan.formats.tiff.constants.TagInfo;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.apache.sanselan.formats.tiff.fieldtypes.FieldType;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2 (auto-stamp a new camera photo) and 3 (boot). Camera photos are JPEGs under
 * DCIM/Camera of a short external-storage root (the code looks for /DCIM/Camera/ in the first 32
 * characters of the path, as on /storage/emulated/0), reached through a small "media" provider.
 */
@RunWith(RobolectricTestRunner.class)
public class StampTest {

    /**
     * Used for both Modify Date and Date Time Original on photos that should be stamped; a photo
     * whose two dates differ is the edited case.
     */
    private static final String DATE = "2024:05:01 10:20:30";
    /**
     * The stamped file must return this exact string from Sanselan.getXmpXml, so any change to the
     * XMP while the photo is rewritten fails the check.
     */
    private static final String XMP = "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\"><rdf:RDF xmlns:rdf="
            + "\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"/></x:xmpmeta>";
    /**
     * The single colour of every test photo; count() measures its ANY kind against it.
     */
    private static final int BASE = Color.rgb(40, 90, 160);
    /**
     * showedToast looks at every toast shown during the test, so this text shows whether any stamp
     * finished.
     */
    private static final String DONE_TOAST = "Stamp added successfully";

    /** Media id -> file path; what the media store would answer. */
    static final Map<String, String> MEDIA = new HashMap<>();

    /** Stand-in for the media store: type and _data/_id for image URIs. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Only registered URIs report image/jpeg; any other URI gets null.
            return MEDIA.containsKey(uri.toString()) ? "image/jpeg" : null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Always returns a cursor with _id and _data: it is empty, not null, for an unknown
            // URI, and the id is the URI's last segment, so ".../3" gives 3.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            String path = MEDIA.get(uri.toString());
            if (path != null) cursor.addRow(new Object[]{Long.parseLong(uri.getLastPathSegment()), path});
            return cursor;
        }

        /**
         * The tests never write through the provider, so these methods do nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Application app;
    private File camera;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetDatabases();
        // Background work runs inside execute(); onPostExecute still goes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A short root keeps the camera folder early in the path: "/tmp/stamptest-ext" is 18
        // characters, so "/DCIM/Camera/" ends at character 31, inside the first 32.
        File root = new File("/tmp/stamptest-ext");
        // The root is removed first so files from earlier runs cannot be counted, and mkdirs()
        // below must then report that it created the folder.
        deleteTree(root);
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        camera = new File(root, "DCIM/Camera");
        assertTrue(camera.mkdirs());
        MEDIA.clear();
        // Registered under the "media" authority, which MediaStore image URIs use, so the app's
        // queries reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * Runs after each test and is also called from setUp, so the databases are reset on both sides
     * of every test.
     */
    @After
    public void resetDatabases() {
        TestHost.resetDatabases();
    }

    @Test
    public void newCameraPhotoIsStampedOnFirstRun() throws Exception {
        TestHost.startFontServer();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        File photo = photo("IMG_20240501_102030.jpg", DATE, DATE, 0);
        Uri uri = register(1, photo);

        // The media store's change triggers the job with the new photo's URI.
        JobSchedulerService service = Robolectric.buildService(JobSchedulerService.class).create().get();
        // Returning true means the job keeps running after onStartJob; idling runs its main-looper
        // part, after which the shadow must record jobFinished.
        assertTrue(service.onStartJob(jobParameters(uri)));
        shadowOf(app.getMainLooper()).idle();
        assertTrue(shadowOf(service).getIsJobFinished());

        Bitmap out = BitmapFactory.decodeFile(photo.getPath());
        // The size stays 1000x750: the stamp is drawn into the photo, not added around it.
        assertEquals(1000, out.getWidth());
        assertEquals(750, out.getHeight());
        // Bottom right by default: white "FIRST TEXT" at the right, the orange logo left of it.
        assertTrue(count(out, 700, 600, 1000, 750, WHITE) > 200);
        // Default bottom-right stamp: text in x 700-1000 and logo in x 300-700, both in the bottom
        // 150 rows, while the top 500 rows must not differ from BASE at all.
        assertTrue(count(out, 300, 600, 700, 750, ORANGE) > 200);
        assertEquals(0, count(out, 0, 0, 1000, 500, ANY));
        // Metadata kept.
        assertEquals(DATE, field(photo, "Modify Date"));
        assertEquals(DATE, field(photo, "Date Time Original"));
        assertEquals(XMP, Sanselan.getXmpXml(photo));
        // Recorded as done, counted in the tag, and the user told.
        assertEquals(1, doneRows(photo));
        // The counter preference holds the number of stamps as a string, "1" after the first.
        assertEquals("1", app.getSharedPreferences("onesignal_tags", Context.MODE_PRIVATE).getString("ShotOnCount", null));
        assertTrue(ShadowToast.showedToast(DONE_TOAST));

        // Too many changes at once come without a URI list: the job still ends and waits again.
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancelling first shows that the service itself schedules job 983 again after the run
        // without URIs.
        scheduler.cancelAll();
        JobSchedulerService next = Robolectric.buildService(JobSchedulerService.class).create().get();
        // The cast makes the varargs call pass a null array, not an array holding one null URI.
        assertTrue(next.onStartJob(jobParameters((Uri[]) null)));
        assertTrue(shadowOf(next).getIsJobFinished());
        assertNotNull(scheduler.getPendingJob(983));
    }

    @Test
    public void photosThatMustNotBeStampedStayAsTheyAre() throws Exception {
        firstRun();
        // Edited after capture: Modify Date differs from Date Time Original.
        File edited = photo("IMG_edited.jpg", "2024:05:02 08:00:00", DATE, 0);
        // Same Date Time Original but a later Modify Date; the file must stay byte-for-byte the
        // same and must not be recorded.
        byte[] editedBytes = Files.readAllBytes(edited.toPath());
        receive(register(1, edited));
        assertArrayEquals(editedBytes, Files.readAllBytes(edited.toPath()));
        assertEquals(0, doneRows(edited));

        // Stamping switched off: the photo passes every filter but nothing is drawn or saved.
        prefs().edit().putBoolean("GST", false).commit();
        // With GST false the photo still passes the date checks, so only the switch is tested; GST
        // is set back to true before the next case.
        File off = photo("IMG_off.jpg", DATE, DATE, 0);
        byte[] offBytes = Files.readAllBytes(off.toPath());
        receive(register(2, off));
        assertArrayEquals(offBytes, Files.readAllBytes(off.toPath()));
        assertEquals(0, doneRows(off));
        // No stamp has finished so far in this test, so the toast must not appear at all yet.
        assertFalse(ShadowToast.showedToast(DONE_TOAST));
        prefs().edit().putBoolean("GST", true).commit();

        // Our own write changes the media store again: a stamped photo is not stamped twice.
        File once = photo("IMG_once.jpg", DATE, DATE, 0);
        Uri uri = register(3, once);
        receive(uri);
        assertEquals(1, doneRows(once));
        byte[] stamped = Files.readAllBytes(once.toPath());
        // Sending the same URI again models the media-store change caused by the app's own write;
        // the file must stay as it was first stamped.
        receive(uri);
        assertArrayEquals(stamped, Files.readAllBytes(once.toPath()));
    }

    @Test
    public void saveAsNewCopyLeavesOriginalAndKeepsOrientation() throws Exception {
        firstRun();
        // With ASA set to 1 the asserts expect a new copy in Pictures/AutoLogoAndTextLive and the
        // original untouched.
        prefs().edit().putInt("ASA", 1).commit();
        // A portrait shot: pixels stored landscape with orientation "rotate 90".
        File original = photo("IMG_portrait.jpg", DATE, DATE, 6);
        byte[] bytes = Files.readAllBytes(original.toPath());
        receive(register(1, original));

        assertArrayEquals(bytes, Files.readAllBytes(original.toPath()));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AutoLogoAndTextLive");
        File[] copies = folder.listFiles();
        assertNotNull(copies);
        assertEquals(1, copies.length);
        // The copy's name is ALTL_, four digits, five two-digit groups, an underscore, one or more
        // digits and ".jpeg".
        assertTrue(copies[0].getName().matches("ALTL_\\d{4}(_\\d\\d){5}_\\d+\\.jpeg"));
        Bitmap copy = BitmapFactory.decodeFile(copies[0].getPath());
        assertEquals(1000, copy.getWidth());
        assertEquals(750, copy.getHeight());
        // Orientation 6 is carried over to the copy, so it is still shown turned upright.
        assertEquals(6, new android.media.ExifInterface(copies[0].getPath())
                .getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 0));
        assertEquals(DATE, field(copies[0], "Date Time Original"));
        // Drawn upright, then turned back: the text runs up the stored image's right edge.
        assertTrue(count(copy, 850, 0, 1000, 300, WHITE) > 200);
        // With the text at the top right (x 850-1000, y 0-300), the logo must sit just below it (x
        // 800-1000, y 300-600): the upright bottom-right corner after the quarter turn back.
        assertTrue(count(copy, 800, 300, 1000, 600, ORANGE) > 200);
        assertEquals(1, doneRows(original));
        assertTrue(ShadowToast.showedToast(DONE_TOAST));

        // A mirrored shot: stamped the right way round, then flipped back, so its tag still holds.
        assertTrue(copies[0].delete());
        // The earlier copy is deleted so the folder holds only this one. In EXIF, orientation 2 is
        // a horizontal mirror, so in the stored pixels the text lands at the left and nothing may
        // differ from BASE at x 700 or more.
        receive(register(2, photo("IMG_mirror.jpg", DATE, DATE, 2)));
        copies = folder.listFiles();
        assertEquals(1, copies.length);
        assertEquals(2, new android.media.ExifInterface(copies[0].getPath())
                .getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 0));
        copy = BitmapFactory.decodeFile(copies[0].getPath());
        assertTrue(count(copy, 0, 600, 300, 750, WHITE) > 200);
        assertTrue(count(copy, 300, 600, 700, 750, ORANGE) > 200);
        assertEquals(0, count(copy, 700, 0, 1000, 750, ANY));
    }

    @Test
    public void failedMetadataWriteLeavesPhotoAsItIs() throws Exception {
        firstRun();
        // The app's temporary folder for the ".jpeg" files is made in advance so that the links
        // below can be placed in it.
        File temp = new File(Environment.getExternalStorageDirectory(), ".AutoLogoTextStamp");
        assertTrue(temp.mkdirs());
        int id = 0;
        for (String full : new String[]{"IMG_TEMP_1.jpeg", "IMG_TEMP_2.jpeg"}) {
            // Storage full while the EXIF (of a photo without XMP), then the XMP, is written back.
            Files.createSymbolicLink(new File(temp, full).toPath(), new File("/dev/full").toPath());
            // Each temporary name links to /dev/full, where writes fail with "no space left"; id
            // is 0 only on the first pass, so only the first photo has no XMP.
            File photo = photo("IMG_" + full + ".jpg", DATE, DATE, 0, id == 0 ? null : XMP);
            byte[] bytes = Files.readAllBytes(photo.toPath());
            // ++id gives the two photos media ids 1 and 2, so each has its own URI.
            receive(register(++id, photo));
            assertArrayEquals(bytes, Files.readAllBytes(photo.toPath()));
            assertEquals(0, doneRows(photo));
            new File(temp, full).delete();
        }
    }

    @Test
    public void stampDatabaseReportsFailedInsertAndReopensAfterClose() throws Exception {
        firstRun();
        WatermarkonGalleryPhotosDBHandler photos = WatermarkonGalleryPhotosDBHandler.getDatabaseConn();
        // A separate connection inserts a row for /kept.jpg without going through the handler; the
        // handler's insert of that same path must then report false.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("stampon").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Seven values in the table's column order, with the path first.
        db.execSQL("INSERT INTO tbl_image VALUES (?, 1, 0, 0, 0, 0, 0)", new Object[]{"/kept.jpg"});
        db.close();
        assertFalse(photos.addImage("/kept.jpg", 1, 0, 1, 0, 0, 0));

        // close() followed by openConnection() on the same instance must leave it usable: the next
        // insert succeeds and fonts reports isOpen.
        photos.close();
        photos.openConnection(app);
        assertTrue(photos.addImage("/new.jpg", 1, 0, 1, 0, 0, 0));
        FontDataBase fonts = FontDataBase.getDatabaseConn();
        fonts.close();
        fonts.openConnection(app);
        assertTrue(fonts.isOpen());
    }

    @Test
    public void textOnlyAndLogoOnlyEachStamp() throws Exception {
        firstRun();
        // With GLST false only the text is expected: white somewhere in x 500-1000, y 550-750, and
        // not one orange pixel anywhere in the image.
        prefs().edit().putBoolean("GLST", false).commit();
        File text = photo("IMG_text.jpg", DATE, DATE, 0);
        receive(register(1, text));
        Bitmap out = BitmapFactory.decodeFile(text.getPath());
        assertTrue(count(out, 500, 550, 1000, 750, WHITE) > 200);
        assertEquals(0, count(out, 0, 0, 1000, 750, ORANGE));
        assertEquals(1, doneRows(text));

        // GLST is turned back on and GTST off, so only the logo is expected.
        prefs().edit().putBoolean("GLST", true).putBoolean("GTST", false).commit();
        File logo = photo("IMG_logo.jpg", DATE, DATE, 0);
        receive(register(2, logo));
        out = BitmapFactory.decodeFile(logo.getPath());
        assertTrue(count(out, 700, 550, 1000, 750, ORANGE) > 200);
        // The logo's white middle is the only white: no text.
        int[] ring = bounds(out, ORANGE);
        // The logo has a white middle inside its orange ring, so white is allowed only in the
        // ring's bounding box: the white count of the whole image must equal the count inside the
        // box.
        assertEquals(count(out, 0, 0, 1000, 750, WHITE), count(out, ring[0], ring[1], ring[2], ring[3], WHITE));
        assertEquals(1, doneRows(logo));
    }

    @Test
    public void serviceOfOlderDevicesStampsNewPhotosWhileItRuns() throws Exception {
        firstRun();
        // create() is called without any start command; the test expects the service to watch for
        // new photos from creation until destroy().
        ServiceController<ImageStampingService> service = Robolectric.buildService(ImageStampingService.class).create();
        File photo = photo("IMG_service.jpg", DATE, DATE, 0);
        // notifyChange on the registered URI is the change the running service must react to;
        // after destroy() the same step leaves the later photo unrecorded.
        app.getContentResolver().notifyChange(register(1, photo), null);
        shadowOf(app.getMainLooper()).idle();
        assertEquals(1, doneRows(photo));

        service.destroy();
        File later = photo("IMG_later.jpg", DATE, DATE, 0);
        app.getContentResolver().notifyChange(register(2, later), null);
        shadowOf(app.getMainLooper()).idle();
        assertEquals(0, doneRows(later));
    }

    @Test
    public void bootSchedulesPhotoJob() {
        // The receiver is called directly with the boot action and must schedule job 983, the same
        // job the job service schedules again.
        new BootBroadCastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(983);
        assertNotNull(job);
        assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());
        JobInfo.TriggerContentUri[] triggers = job.getTriggerContentUris();
        assertNotNull(triggers);
        // Three trigger URIs: external images with descendants first and internal images second;
        // the third is not checked.
        assertEquals(3, triggers.length);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, triggers[0].getUri());
        assertEquals(JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS, triggers[0].getFlags());
        assertEquals(MediaStore.Images.Media.INTERNAL_CONTENT_URI, triggers[1].getUri());
        // The most the job may wait after a content change before it runs, in milliseconds.
        assertEquals(500, job.getTriggerContentMaxDelay());
    }

    // ---- helpers ----

    /** The app opened once: tables and bundled fonts in place (the server list is not needed). */
    private void firstRun() throws Exception {
        TestHost.startFontServer();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        LoadClassData.C(app);
    }

    private android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("native_values", Context.MODE_PRIVATE);
    }

    private Uri register(int id, File file) {
        // EXTERNAL_CONTENT_URI plus "/" and the id; MEDIA is keyed by this string, and the
        // provider takes the id back from its last segment.
        Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id);
        MEDIA.put(uri.toString(), file.getPath());
        return uri;
    }

    private void receive(Uri uri) {
        // The same action and data that a camera's new-picture broadcast carries; idling runs what
        // the receiver posts back to the main looper.
        new ImageCaptureBroadCastReceiver().onReceive(app, new Intent("android.hardware.action.NEW_PICTURE", uri));
        shadowOf(app.getMainLooper()).idle();
    }

    private static JobParameters jobParameters(Uri... uris) {
        // JobParameters has no public constructor, so it is built by reflection with job id 983,
        // the given trigger URIs and the "media" authority, other arguments empty; this argument
        // list must match the constructor of the SDK the tests run on.
        return ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, 983), ClassParameter.from(android.os.PersistableBundle.class, null),
                ClassParameter.from(android.os.Bundle.class, null), ClassParameter.from(android.content.ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, uris), ClassParameter.from(String[].class, new String[]{"media"}),
                ClassParameter.from(android.net.Network.class, null));
    }

    private File photo(String name, String modify, String original, int orientation) throws Exception {
        return photo(name, modify, original, orientation, XMP);
    }

    /** A 1000x750 camera JPEG in one colour with the given EXIF dates, orientation (0 = none) and XMP (null = none). */
    private File photo(String name, String modify, String original, int orientation, String xmp) throws Exception {
        // The photo is built in three files: a plain JPEG, a copy with EXIF added losslessly, then
        // the final file with XMP written in (or the EXIF copy renamed when xmp is null); the
        // temporary files are deleted.
        Bitmap bitmap = Bitmap.createBitmap(1000, 750, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BASE);
        File plain = new File(camera, name + ".plain");
        try (OutputStream out = new FileOutputStream(plain)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        TiffOutputSet set = new TiffOutputSet();
        // Modify Date and Orientation go in the root directory and Date Time Original in the EXIF
        // sub-directory; the orientation tag is left out when the argument is 0.
        set.getOrCreateRootDirectory().add(tag(TiffConstants.EXIF_TAG_MODIFY_DATE, TiffConstants.FIELD_TYPE_ASCII, modify, set));
        if (orientation != 0) {
            set.getOrCreateRootDirectory().add(tag(TiffConstants.EXIF_TAG_ORIENTATION, TiffConstants.FIELD_TYPE_SHORT, orientation, set));
        }
        set.getOrCreateExifDirectory().add(tag(TiffConstants.EXIF_TAG_DATE_TIME_ORIGINAL, TiffConstants.FIELD_TYPE_ASCII, original, set));
        File exif = new File(camera, name + ".exif");
        try (OutputStream out = new FileOutputStream(exif)) {
            new ExifRewriter().updateExifMetadataLossless(plain, out, set);
        }
        File file = new File(camera, name);
        if (xmp == null) {
            assertTrue(exif.renameTo(file));
        } else {
            try (OutputStream out = new FileOutputStream(file)) {
                new JpegXmpRewriter().updateXmpXml(exif, out, xmp);
            }
            assertTrue(exif.delete());
        }
        assertTrue(plain.delete());
        return file;
    }

    private static TiffOutputField tag(TagInfo info, FieldType type, Object value, TiffOutputSet set) throws Exception {
        // For an ASCII field the count is the encoded byte length; a SHORT field counts as a
        // single value.
        byte[] data = type.writeData(value, set.byteOrder);
        return new TiffOutputField(info, type, value instanceof String ? data.length : 1, data);
    }

    /** The text of the named EXIF field, or null. */
    private static String field(File file, String name) throws Exception {
        // The cast assumes a JPEG with EXIF, and getAllFields covers every directory, so root and
        // EXIF tags are both found by their tag name.
        JpegImageMetadata metadata = (JpegImageMetadata) Sanselan.getMetadata(file);
        for (Object f : metadata.getExif().getAllFields()) {
            TiffField field = (TiffField) f;
            if (name.equals(field.getTagName())) return field.getStringValue().trim();
        }
        return null;
    }

    /**
     * Kinds for count(): ANY is measured as distance from BASE, while WHITE and ORANGE are fixed
     * colour ranges.
     */
    private static final int ANY = 0, WHITE = 1, ORANGE = 2;

    /** Pixels in [x0,x1)x[y0,y1) far from the photo's colour: any, near-white (text) or orange (logo). */
    private static int count(Bitmap b, int x0, int y0, int x1, int y1, int kind) {
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int p = b.getPixel(x, y);
                int r = Color.red(p), g = Color.green(p), bl = Color.blue(p);
                // d is the largest difference from BASE in any one channel; ANY needs d > 60, so a
                // pixel of BASE (40,90,160) read back as (42,88,163) has d 3 and does not count.
                int d = Math.max(Math.abs(r - Color.red(BASE)), Math.max(Math.abs(g - Color.green(BASE)), Math.abs(bl - Color.blue(BASE))));
                // The WHITE and ORANGE kinds ignore d. Orange means red over 200, green 91-209 and
                // blue under 90, so BASE fails it on red alone.
                boolean match = kind == ANY ? d > 60
                        : kind == WHITE ? r > 200 && g > 200 && bl > 200
                        : r > 200 && g > 90 && g < 210 && bl < 90;
                if (match) n++;
            }
        }
        return n;
    }

    /** Bounding box {x0, y0, x1, y1} (end exclusive) of the pixels of a kind. */
    private static int[] bounds(Bitmap b, int kind) {
        // The box starts inverted (minimums at the far edge, maximums at 0), so with no matching
        // pixel it comes back as {width, height, 0, 0}.
        int[] r = {b.getWidth(), b.getHeight(), 0, 0};
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // Each pixel goes through count() on a 1x1 area, so the same rules for each kind
                // apply as in count().
                if (count(b, x, y, x + 1, y + 1, kind) == 1) {
                    r[0] = Math.min(r[0], x);
                    r[1] = Math.min(r[1], y);
                    r[2] = Math.max(r[2], x + 1);
                    r[3] = Math.max(r[3], y + 1);
                }
            }
        }
        return r;
    }

    /** Rows of the "stampon" DB marked done for the file. */
    private int doneRows(File file) {
        // A read-only connection is opened and closed on each call, separate from the app's own
        // handler.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("stampon").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Only rows with pending = 0 are read and their done values summed, so a pending row, or a
        // row not marked done, adds nothing.
        try (Cursor c = db.rawQuery("SELECT done FROM tbl_image WHERE img_path = ? AND pending = 0", new String[]{file.getPath()})) {
            int n = 0;
            while (c.moveToNext()) n += c.getInt(0);
            return n;
        } finally {
            db.close();
        }
    }

    /**
     * Children are deleted first, so each folder is empty when its own turn comes; for a path that
     * does not exist listFiles gives null and nothing is removed.
     */
    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }
}
