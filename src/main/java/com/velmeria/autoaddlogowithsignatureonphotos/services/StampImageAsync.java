/*
 * Stamps text lines and a logo onto a photo found under a DCIM/Camera path, then saves the result
 * either over the photo or as a new file in a Pictures folder, all inside one AsyncTask run.
 * onPreExecute sets up the helper, the temp folder path and both database connections.
 * doInBackground passes the first Intent to createNewBitmap, which filters the path, checks the
 * EXIF dates, records the photo, decodes it upright and hands it to handleLoadedBitmap for
 * drawing. saveStampedBitmap writes a temp JPEG, and convertImage turns it back to the stored
 * orientation, copies the original EXIF and XMP onto it and puts it in place. Instance fields
 * carry state between these steps, and onPostExecute reads the outcome flags to show a toast or an
 * overlay dialog.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.activity.SplashScreenActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.database.FontDataBase;
import com.velmeria.autoaddlogowithsignatureonphotos.database.WatermarkonGalleryPhotosDBHandler;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.V;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.W;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.X;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.Y;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.AK;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.EnvironmentSDCard;
import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.jpeg.xmp.JpegXmpRewriter;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import com.onesignal.OneSignal;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * An AsyncTask instance can be executed only once, so every per-photo field below is filled and
 * read within a single run and never reset for reuse.
 */
public class StampImageAsync extends AsyncTask<Intent, Void, Void> {

    public static final String CHANNEL_ONE_ID = "com.velmeria.autoaddlogowithsignatureonphotos";
    public static final String CHANNEL_ONE_NAME = "Channel One";
    private static final String TAG = "StampImageAsync";
    /**
     * Path of the stamped JPEG in the temp folder, named after the original photo's file name.
     * createNewBitmap sets it and saveStampedBitmap writes it.
     */
    private String tmpImagePath = "";
    /**
     * Empty until onPreExecute sets it. Every temp file lives directly in this folder: the stamped
     * JPEG and IMG_TEMP_0, IMG_TEMP_1 and IMG_TEMP_2. deletOldFiles removes them all.
     */
    private String tempFilesPath = "";
    /**
     * XMP packet read from the original photo by checkExifData. convertImage writes it back only
     * when it is neither null nor empty.
     */
    private String XmpStringdata = null;
    /**
     * EXIF directory of the original JPEG, kept by checkExifData so that convertImage can copy it
     * onto the stamped file. While it is null, both metadata rewrite steps are skipped.
     */
    private TiffImageMetadata exif = null;
    private Context mContext;
    private AK utilityHelper;
    private String line2;
    private String line1;
    private CommonFunction mCommonFunction;
    /**
     * Copied from LoadClassData.TN() in onPreExecute. showResult shows the success toast only when
     * it is true.
     */
    private boolean isStampNotification = false;
    /**
     * Connection object taken from getDatabaseConn(). onPreExecute opens it with the context
     * before the background step calls addImage, updateImage and getImageCount.
     */
    private WatermarkonGalleryPhotosDBHandler shotONDBHandler = WatermarkonGalleryPhotosDBHandler.getDatabaseConn();
    /**
     * Outcome flag read by showResult. Only insertImageData sets it true, after a save, and every
     * path that adds no stamp leaves it false or sets it false.
     */
    private boolean isAddedStamp = false;
    /**
     * Set when the photo is on removable storage, UH() is false and the API level is 21 or higher.
     * In that case nothing is written, and showResult shows the overlay dialog instead of the
     * toast.
     */
    private boolean isSDCardImage = false;
    /**
     * File that convertImage copies into place. It starts as the original photo's path and moves
     * to each newer temp file as the rotation, EXIF and XMP steps succeed.
     */
    private String editedImagePath;
    /**
     * Set by the first orientation pass when the pixels were turned or mirrored. convertImage then
     * runs the second pass, which clears it.
     */
    private boolean isRotate = false;
    /**
     * Angle for the second pass. A first turn of 90 stores 270, 270 stores 90 and 180 stores 180,
     * so the two turns always add up to a full turn.
     */
    private int flagRotateangle = 0;
    /**
     * This is the mirrored orientation the first pass undid, or 0. The second pass flips the same
     * way back.
     */
    private int flagFlip = 0;
    /**
     * Held in fields so that the click listener can remove the same view from the same
     * WindowManager it was added to.
     */
    private View dialogView;
    private WindowManager windowManager;
    /**
     * Gives the font name list that handleLoadedBitmap indexes with GFT(). It is opened in
     * onPreExecute.
     */
    private FontDataBase fontDataBase = FontDataBase.getDatabaseConn();

    /**
     * Stores only the context. Everything else that needs the context is set up in onPreExecute,
     * which runs before the background work.
     */
    public StampImageAsync(Context context) {
        mContext = context;
    }

    static {
        // Runs once, when the class is first initialised and before any instance exists. If the
        // library is missing, System.loadLibrary throws UnsatisfiedLinkError and the class cannot
        // be used.
        System.loadLibrary("Native");
    }

    /**
     * Called right after the stamped file has been copied into place, so the temp folder contents
     * and the app cache are deleted before the final media scans.
     */
    private void FinishProcess() {
        deletOldFiles();
    }

    /**
     * Reads the original photo's metadata with Sanselan and keeps its EXIF and XMP in fields for
     * convertImage. Returns true only when the EXIF Modify Date equals the Create Date or the Date
     * Time Original. A read error, a non-JPEG file or a missing EXIF directory gives false.
     */
    private boolean checkExifData(final String editedImagePath) {
        // Cleared first, so a failed read leaves no XMP for convertImage to write.
        XmpStringdata = null;
        boolean isDate;
        File file = new File(editedImagePath);
        IImageMetadata metadata;
        try {
            metadata = Sanselan.getMetadata(file);
            // Whatever comes back here is checked for null and for emptiness in convertImage
            // before it is written.
            XmpStringdata = Sanselan.getXmpXml(file);
            if (metadata != null) {
                if (metadata instanceof JpegImageMetadata) {
                    JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
                    exif = jpegMetadata.getExif();
                    if (exif == null) {
                        return false;
                    } else {
                        String modifyDate = "";
                        String createDate = "";
                        String dateTimeOriginal = "";
                        // Fields are matched by their printed text, not by tag. When several
                        // fields contain the same label, the last one wins.
                        List data = exif.getAllFields();
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).toString().contains("Modify Date")) {
                                modifyDate = data.get(i).toString();
                            }
                            if (data.get(i).toString().contains("Create Date")) {
                                createDate = data.get(i).toString();
                            }
                            if (data.get(i).toString().contains("Date Time Original")) {
                                dateTimeOriginal = data.get(i).toString();
                            }
                        }
                        // The value is taken as the text after the first single quote. A field
                        // printed as Modify Date: 'A' splits into "Modify Date: " and "A", so
                        // index 1 holds A. A field that was never found stays empty, splits into
                        // one part and fails the length checks below.
                        String[] modifyDateParts = modifyDate.split("'");
                        String[] createDateParts = createDate.split("'");
                        String[] dateTimeOriginalParts = dateTimeOriginal.split("'");
                        // Modify Date is compared with Create Date first and then with Date Time
                        // Original. The length checks stop absent fields from matching, so two
                        // missing dates give false rather than a match of empty strings.
                        isDate = (modifyDateParts.length > 1 && createDateParts.length > 1 && createDateParts[1].equals(modifyDateParts[1])) || (modifyDateParts.length > 1 && dateTimeOriginalParts.length > 1 && dateTimeOriginalParts[1].equals(modifyDateParts[1]));
                    }
                } else return false;
            } else return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isDate;
    }

    /**
     * Asks for no permission. It returns true when filePath contains the absolute path of an
     * available storage device whose type is MicroSD, contains USB or contains unbekannt. Any
     * exception gives false, and convertImage then treats the photo as internal storage and
     * overwrites it directly.
     */
    private boolean checkSdCardPermission(String filePath) {
        boolean isContain = false;
        try {
            EnvironmentSDCard.Device[] paths = EnvironmentSDCard.getExternalStorage(mContext);
            for (EnvironmentSDCard.Device path : paths) {
                if (path.getType().equals("MicroSD")
                        || path.getType().contains("unbekannt") || path.getType().contains("USB")) {
                    if (path.isAvailable()) {
                        if (filePath.contains(path.getAbsolutePath())) {
                            isContain = true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return isContain;
    }

    /**
     * Encodes the finished bitmap as a JPEG at quality 96 into tmpImagePath, recycles it and
     * passes the temp file to convertImage. If writing fails, the temp folder and the cache are
     * cleared and the original photo stays as it is.
     */
    private void saveStampedBitmap(Intent p_intent, Bitmap anotherBitmap) {
        try {
            // System.gc is only a request. Here it runs around the encode because a full ARGB_8888
            // bitmap is large: 4000 by 3000 pixels at 4 bytes each is 48,000,000 bytes.
            System.gc();
            // The try block closes the stream before convertImage reads the file, so the JPEG is
            // complete on disk.
            try (FileOutputStream tmpOut = new FileOutputStream(new File(tmpImagePath))) {
                anotherBitmap.compress(Bitmap.CompressFormat.JPEG, 96, tmpOut);
            }
            anotherBitmap.recycle();
            System.gc();
            convertImage(tmpImagePath, p_intent);
        } catch (Exception e) {
            deletOldFiles();
        }
    }

    private void convertImage(String tempPath, Intent p_intent) {
        try {
            // The path is resolved again from the intent rather than passed in. If it is null,
            // every save is skipped and no stamp is recorded.
            String filePath = getRealPathFromURI(mContext, p_intent.getData());
            // These names are fixed, so each run overwrites the previous run's temp files in the
            // same folder.
            String exifTemp_0 = tempFilesPath + "/IMG_TEMP_0" + ".jpeg";
            String exifTemp_1 = tempFilesPath + "/IMG_TEMP_1" + ".jpeg";
            String exifTemp_2 = tempFilesPath + "/IMG_TEMP_2" + ".jpeg";
            // Second orientation pass. rotateImage gets true, applies the inverse angle or flip
            // stored by the first pass and clears isRotate. If it throws, editedImagePath keeps
            // the value createNewBitmap gave it, which is the original photo's path.
            if (isRotate) {
                Bitmap bmp = null;
                try {
                    bmp = rotateImage(tempPath, isRotate);
                    File rotateFile = new File(exifTemp_0);
                    try (FileOutputStream rotateOut = new FileOutputStream(rotateFile)) {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 96, rotateOut);
                    }
                    this.editedImagePath = exifTemp_0;
                } catch (Exception ignored) {
                }
            } else {
                this.editedImagePath = tempPath;
            }
            // exif is only non-null when checkExifData found a JPEG EXIF directory. Without it,
            // both rewrite steps are skipped and editedImagePath is copied into place as it is.
            if (exif != null) {
                File in = new File(this.editedImagePath);
                File out = new File(exifTemp_1);
                OutputStream os = null;
                try {
                    // If opening the file fails, os stays null. The rewrite below then throws
                    // NullPointerException, which the catch handles by clearing the temp files and
                    // returning with nothing saved.
                    out.createNewFile();
                    os = new FileOutputStream(out);
                    os = new BufferedOutputStream(os);
                } catch (IOException ignored) {
                }
                try {
                    // The rewrite is lossless: the metadata is replaced and the stamped JPEG data
                    // is copied without re-encoding. When it fails, IMG_TEMP_1 is incomplete, so
                    // nothing is saved and the original stays as it is.
                    new ExifRewriter().updateExifMetadataLossless(in, os, exif.getOutputSet());
                    // flush pushes the buffered bytes to the file before the finally block closes
                    // the stream.
                    os.flush();
                } catch (ImageReadException | ImageWriteException | IOException
                        | NullPointerException e) {
                    Log.e(TAG, "convertImage: " + e.getMessage());
                    deletOldFiles();
                    return;
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // Scanned as soon as it exists. scanMedia also removes the thumbnails recorded for
                // the original photo's media id.
                scanMedia(mContext, exifTemp_1, p_intent);
                // An empty XMP string counts as none, so in that case the EXIF-only file becomes
                // the one saved.
                if (XmpStringdata != null && XmpStringdata.length() > 0) {
                    try {
                        File xmpOut = new File(exifTemp_2);
                        xmpOut.createNewFile();
                        os = new FileOutputStream(xmpOut);
                        os = new BufferedOutputStream(os);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        // This reads from the EXIF-rewritten file, not the stamped one, so the
                        // result carries both the EXIF and the XMP of the original. When it fails,
                        // IMG_TEMP_2 is incomplete, so nothing is saved.
                        new JpegXmpRewriter().updateXmpXml(out, os, XmpStringdata);
                        os.flush();
                    } catch (ImageReadException | ImageWriteException | IOException e) {
                        Log.e(TAG, "convertImage: " + e.getMessage());
                        deletOldFiles();
                        return;
                    } finally {
                        if (os != null) {
                            try {
                                os.flush();
                                os.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    scanMedia(mContext, exifTemp_2, p_intent);
                    this.editedImagePath = exifTemp_2;
                } else {
                    this.editedImagePath = exifTemp_1;
                }

                System.gc();
            }

            File newFile = new File(editedImagePath);

            // mkdirs also creates a missing Pictures folder. Its result is not checked, so a
            // failure only shows as an exception in the copy below, which the outer catch
            // swallows.
            File targetDirector = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AutoLogoAndTextLive");
            if (!targetDirector.exists()) {
                if (!targetDirector.isDirectory()) targetDirector.mkdirs();
            }

            // hh is the 12-hour clock, so a morning save and an evening save can share this text.
            // The millisecond time appended below keeps the names apart, giving names like
            // ALTL_<formatted time>_<milliseconds>.jpeg.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
            Date now = new Date();
            String fileName = formatter.format(now);

            long time = System.currentTimeMillis();
            LoadClassData.SR(false);
            Log.e(":::111111:::alex:::", "" + filePath);
            Log.e(":::222222:::alex:::", "" + newFile);
            if (filePath != null) {
                Log.e(TAG, "convertImage::alex:" + LoadClassData.ASA());

                // When ASA() equals 1, the original is left untouched and the stamped copy is
                // written as a new file in the Pictures folder. Any other value overwrites the
                // original path.
                if (LoadClassData.ASA() == 1) {
                    Log.e("11111111111111111", "11111111111111");
                    String fileURi = targetDirector.getAbsolutePath() + File.separator + "ALTL_" + fileName + "_" + time + ".jpeg";
                    Log.e("::fileName::::(((((", "" + fileURi);
                    File destination = new File(fileURi);
                    FileInputStream inStream = new FileInputStream(newFile);
                    FileOutputStream outStream = new FileOutputStream(destination);
                    FileChannel src = inStream.getChannel(), dst = outStream.getChannel();
                    if (src != null) {
                        dst.transferFrom(src, 0, src.size()); // copy the file content
                        src.close();
                    }
                    dst.close();
                    // Temp files are deleted first. Then the new file and editedImagePath are both
                    // passed to scanMedia, which broadcasts a scan request for each.
                    FinishProcess();
                    scanMedia(mContext, fileURi, p_intent);
                    scanMedia(mContext, editedImagePath, p_intent);
                } else {
                    Log.e("11111111111111111", "22222222222222222222");
                    // From API 19 on, apps cannot write to removable storage through plain file
                    // paths outside their own folders. This branch therefore chooses by UH() and
                    // the API level instead of copying at once.
                    if (checkSdCardPermission(filePath)) {
                        // With UH() false on API 21 and later, nothing is written: isSDCardImage
                        // makes showResult show the overlay dialog, and the temp files stay until
                        // the next deletOldFiles. On API 19 and 20 the method also returns without
                        // writing. Only below API 19 is the original overwritten. None of these
                        // early returns reaches insertImageData.
                        if (!LoadClassData.UH()) {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                                isSDCardImage = true;
                                isAddedStamp = false;
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                return;
                            }
                            Log.e(":::::::::::::::::::Q", "" + filePath);//oldPath
                            Log.e(":::::::::::::::::::Q", "" + newFile);//newPath
                            File destination = new File(filePath);
                            FileInputStream inStream = new FileInputStream(newFile);
                            FileOutputStream outStream = new FileOutputStream(destination);
                            FileChannel src = inStream.getChannel(), dst = outStream.getChannel();
                            if (src != null) {
                                dst.transferFrom(src, 0, src.size()); // copy the file content
                                src.close();
                            }
                            dst.close();
                            FinishProcess();
                            scanMedia(mContext, filePath, p_intent);
                            scanMedia(mContext, editedImagePath, p_intent);
                        } else {
                            Log.e("11111111111111111", "333333333333333333333");
                            // With UH() true, API 21 and later replace the photo through the
                            // persisted document tree. API 19 and 20 return without writing, and
                            // lower levels overwrite the file directly.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                                getDocumentContractPermission(newFile, filePath, p_intent);
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    return;
                                }
                                File destination = new File(filePath);
                                FileInputStream sourceStream = new FileInputStream(newFile);
                                FileOutputStream destinationStream = new FileOutputStream(destination);
                                FileChannel sourceChannel = sourceStream.getChannel();
                                FileChannel destinationChannel = destinationStream.getChannel();
                                if (sourceChannel != null) {
                                    destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size()); // copy the file content
                                    sourceChannel.close();
                                }
                                destinationChannel.close();
                                FinishProcess();
                                scanMedia(mContext, filePath, p_intent);
                                scanMedia(mContext, editedImagePath, p_intent);
                            }
                        }
                    } else {
                        // Internal storage: the stamped file is copied over the original path,
                        // which keeps the same name and folder.
                        File destination = new File(filePath);
                        FileInputStream sourceStream = new FileInputStream(newFile);
                        FileOutputStream destinationStream = new FileOutputStream(destination);
                        FileChannel sourceChannel = sourceStream.getChannel();
                        FileChannel destinationChannel = destinationStream.getChannel();
                        if (sourceChannel != null) {
                            destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size()); // copy the file content
                            sourceChannel.close();
                        }
                        destinationChannel.close();
                        FinishProcess();
                        scanMedia(mContext, filePath, p_intent);
                        scanMedia(mContext, editedImagePath, p_intent);
                    }
                }
                // Reached after every branch that did not return early. This includes the
                // document-tree branch whatever its result, because that method swallows its own
                // errors. So the photo is marked as stamped and isAddedStamp becomes true.
                insertImageData(filePath);
            } else {
                // Without a real path nothing was saved, and isAddedStamp stays false, so no
                // success toast is shown.
                System.gc();
                isAddedStamp = false;
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Entry point of the background work. It filters the photo by path and settings, checks its
     * EXIF dates, records it with addImage, decodes it upright and passes it to
     * handleLoadedBitmap. Every path that stops before handleLoadedBitmap ends with isAddedStamp
     * false. An exception is logged and leaves the flag as it was.
     */
    private void createNewBitmap(Intent p_intent) {
        try {
            if (p_intent.getData() != null) {
                String filePath = getRealPathFromURI(mContext, p_intent.getData());
                if (filePath != null) {
                    // Only the first 32 characters are tested for /DCIM/Camera/. For
                    // /storage/emulated/0/DCIM/Camera/IMG_1.jpg those 32 characters end exactly
                    // after Camera/, so the test passes, while a path with the folder deeper in
                    // fails it. A path shorter than 32 characters throws here; the exception is
                    // caught and logged, and nothing is stamped.
                    String pathChek = filePath.substring(0, 32);
                    // Comparing the upper-case and lower-case copies makes these matches ignore
                    // case, so Screenshots/ and SCREENSHOTS/ are both excluded.
                    if (pathChek.contains("/DCIM/Camera/") && filePath.toUpperCase().contains("DCIM/") &&
                            !filePath.toLowerCase().contains("facebook/") &&
                            !filePath.toLowerCase().contains("screenshots/") &&
                            !filePath.toLowerCase().contains("instagram/") && (LoadClassData.GFTL1() || LoadClassData.GFTL2())) {
                        // On API 24 and later the job is scheduled before the EXIF check, so it is
                        // scheduled for every photo that passes the path filter.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            JobSchedulerService.scheduleJob(mContext);
                        }
                        // checkExifData is the left operand, so it always runs and fills exif and
                        // XmpStringdata, even below API 24. There its result is ignored and the
                        // photo goes on regardless of the dates.
                        if (checkExifData(filePath) || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            // Only a true status leads to stamping. A false status repeats the
                            // same addImage call, ignores its result and stamps nothing.
                            boolean status = shotONDBHandler.addImage(filePath, 1, 0, 1, 0, 0, 0);
                            if (status) {
                                editedImagePath = filePath;
                                File folder = new File(tempFilesPath);
                                // mkdir creates only the last folder level and does not create
                                // missing parents.
                                if (!folder.exists()) folder.mkdir();
                                // The temp copy keeps the original file name: for
                                // .../Camera/IMG_1.jpg the temp path is tempFilesPath followed by
                                // /IMG_1.jpg.
                                String[] imageName = filePath.split("/");
                                String newImageName = imageName[imageName.length - 1];
                                tmpImagePath = tempFilesPath + "/" + newImageName;
                                // First orientation pass. isRotate still holds its default false
                                // here, so rotateImage reads the EXIF orientation, turns the
                                // pixels upright and records how to undo that. A null bitmap,
                                // meaning a failed decode, falls through to isAddedStamp false.
                                Bitmap rotateBitmap = rotateImage(filePath, isRotate);
                                if (rotateBitmap != null) {
                                    System.gc();
                                    // isAddedStamp is set by insertImageData once the stamped
                                    // photo is saved. showResult checks isSDCardImage before it.
                                    handleLoadedBitmap(rotateBitmap, p_intent);
                                    return;
                                }
                            } else {
                                shotONDBHandler.addImage(filePath, 1, 0, 1, 0, 0, 0);
                            }
                        }
                    }
                }
            }
            isAddedStamp = false;
        } catch (Exception e) {
            Log.e(TAG, "createNewBitmap: " + e.getMessage());
        }
    }

    /**
     * Draws one line of text with its baseline at the computed y, for gravity 0 to 6 as listed in
     * handleLoadedBitmap. Any other value draws nothing. logoWidth and logoHeight serve as the
     * block size for centring: the combined layouts pass maxWidth and maxHeight, and the text-only
     * layouts pass 0. The right-side cases measure from r.left, so r must start at the image width
     * minus the text width.
     */
    private Canvas createStampOnImage(Canvas canvas, String text, Paint paint, int textHeight,
                                      int textWidth, int currentWidth, int currentHeight,
                                      Rect r, int gravity, int logoWidth, int logoHeight,
                                      int marginX, int marginY) {
        float left, top;
        switch (gravity) {
            case 0:
                left = marginX;
                top = textHeight + marginY;
                break;
            case 1:
                // Centred row: on an image 4000 wide, with a block 600 wide and marginX 10, left
                // is 10 + 2000 - 300 = 1710.
                left = marginX + (currentWidth / 2 - logoWidth / 2);
                top = textHeight + marginY;
                break;
            case 2:
                // With r.left at 3200 (an 800 wide text on a 4000 wide image) and marginX 10,
                // left-aligned text starts at 3190 and ends 10 pixels inside the right edge.
                left = r.left - marginX;
                top = textHeight + marginY;
                break;
            case 3:
                left = marginX + (currentWidth / 2 - logoWidth / 2);
                // textHeight is added here too because y is the baseline, at the bottom of the
                // letters, not the top of the text.
                top = textHeight + marginY + (currentHeight / 2 - logoHeight / 2);
                break;
            case 4:
                left = marginX;
                // Bottom rows put the baseline above r.bottom by marginY plus half the text
                // height. With r.bottom 3000, marginY 50 and textHeight 100, the baseline is at
                // 3000 - 50 - 50 = 2900.
                top = r.bottom - marginY - textHeight / 2;
                break;
            case 5:
                left = marginX + (currentWidth / 2 - logoWidth / 2);
                top = r.bottom - marginY - textHeight / 2;
                break;
            case 6:
                left = r.left - marginX;
                top = r.bottom - marginY - textHeight / 2;
                break;
            default:
                return canvas;
        }

        canvas.drawText(text, left, top, paint);
        return canvas;
    }

    /**
     * Draws the logo bitmap with its top-left corner at the computed point, using the same gravity
     * numbers, and draws nothing for any other value. Here textWidth and textHeight are the block
     * size for centring. Unlike the text helper, the bottom rows measure from currentHeight minus
     * the logo height, and case 6 measures from currentWidth, so its marginX must include the
     * logo's own width.
     */
    private Canvas createWaterMarkOnImage(Canvas canvas, Bitmap logo, Paint paint,
                                          int logoHeight, int logoWidth,
                                          int currentWidth, int currentHeight,
                                          Rect r, int gravity, int textWidth, int textHeight,
                                          int marginX, int marginY) {
        float left, top;
        switch (gravity) {
            case 0:
                left = marginX;
                top = marginY;
                break;
            case 1:
                left = marginX + (currentWidth / 2 - textWidth / 2);
                top = marginY;
                break;
            case 2:
                // Callers set r.left to the image width minus the logo width. With width 4000, a
                // logo 500 wide and marginX 10, the logo starts at 3490 and ends 10 pixels from
                // the right edge.
                left = r.left - marginX;
                top = marginY;
                break;
            case 3:
                left = marginX + (currentWidth / 2 - textWidth / 2);
                top = marginY + (currentHeight / 2 - textHeight / 2);
                break;
            case 5:
                left = marginX + (currentWidth / 2 - textWidth / 2);
                // With currentHeight 3000, logoHeight 400 and marginY 10, the logo's top is at
                // 2590 and its bottom sits 10 pixels above the image edge.
                top = currentHeight - logoHeight - marginY;
                break;
            case 4:
                left = marginX;
                top = currentHeight - logoHeight - marginY;
                break;
            case 6:
                // currentWidth minus marginX: with width 4000, a logo 500 wide and marginX 510,
                // left is 3490 and the logo ends 10 pixels from the edge.
                left = currentWidth - marginX;
                top = currentHeight - logoHeight - marginY;
                break;
            default:
                return canvas;
        }

        canvas.drawBitmap(logo, left, top, paint);
        return canvas;
    }

    /**
     * Deletes each entry directly inside the temp folder, then the whole app cache directory. A
     * subfolder of the temp folder that is not empty is not deleted, because a plain delete does
     * not remove a folder with contents. All errors are ignored.
     */
    private void deletOldFiles() {
        try {
            File dir = new File(tempFilesPath);
            if (dir.isDirectory()) {
                // list returns null if the folder cannot be read. The loop then throws, and the
                // catch skips the cache clean-up as well.
                String[] children = dir.list();
                for (String aChildren : children) {
                    new File(dir, aChildren).delete();
                }
            }
            deleteCache(mContext);
        } catch (Exception ignored) {
        }
    }


    /**
     * Removes the cache directory itself along with everything in it. Any exception is ignored.
     */
    private static void deleteCache(Context context) {
        try {
            deleteDir(context.getCacheDir());
        } catch (Exception ignored) {
        }
    }

    /**
     * Deletes depth first, removing children before their folder. The first child that fails to
     * delete stops the walk and returns false, leaving later siblings in place. A plain file is
     * deleted directly. null, or a path that is neither a file nor a folder, returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Mirrors the bitmap by scaling by -1 on the chosen axis and returns a bitmap of the same
     * size. The source bitmap is not recycled here.
     */
    private static Bitmap flip(Bitmap src, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Replaces the photo on removable storage through the Storage Access Framework. It takes
     * persistable access to the tree from GTURI(), works out the photo's folder inside the tree
     * from its path, deletes the old document and creates one with the same name holding the
     * stamped bytes. A null tree, or a path with no DCIM or Camera segment, leads to UV(false) and
     * STURI with an empty string, and nothing is written.
     */
    @SuppressLint("NewApi")
    private void getDocumentContractPermission(File t_newFile, String t_filePath, Intent t_Intent) {
        try {
            String treeUri = LoadClassData.GTURI();
            Log.e("::treeUri::", "" + treeUri);
            Log.e("::treeUri::", "" + t_newFile);
            Log.e("::treeUri::", "" + t_filePath);
            if (treeUri != null) {
                ContentResolver contentResolver = mContext.getContentResolver();
                Uri treeUri1 = Uri.parse(treeUri);
                // takePersistableUriPermission throws SecurityException when no grant is held for
                // this tree. The outer catch then ends the method without writing anything.
                contentResolver.takePersistableUriPermission(treeUri1, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                String rootName = "";
                Uri uri;
                try {
                    Boolean isLock = false;
                    // The folder path is the run of segments starting at DCIM, or at Camera if
                    // there is no DCIM, up to but not including the file name. For
                    // /storage/ABCD-1234/DCIM/Camera/IMG_1.jpg this builds DCIM/Camera/, which is
                    // trimmed to DCIM/Camera. If neither segment is present, rootName stays empty,
                    // the trim throws and the catch below runs.
                    String[] pathSegments = t_filePath.split("/");
                    for (int i = 0; i < pathSegments.length - 1; i++) {
                        if (pathSegments[i].equals("DCIM")) {
                            isLock = true;
                        }
                        if (isLock)
                            rootName += pathSegments[i] + "/";
                    }
                    if (!isLock) {
                        for (int i = 0; i < pathSegments.length - 1; i++) {
                            if (pathSegments[i].equals("Camera")) isLock = true;
                            if (isLock)
                                rootName += pathSegments[i] + "/";
                        }
                    }
                    rootName = rootName.substring(0, rootName.length() - 1);
                    // The folder's document id is the tree's own document id with rootName
                    // appended directly. No separator is added between the two.
                    uri = DocumentsContract.buildDocumentUriUsingTree(treeUri1,
                            DocumentsContract.getTreeDocumentId(treeUri1)
                                    + rootName);
                } catch (Exception e) {
                    LoadClassData.UV(false);
                    LoadClassData.STURI("");
                    return;
                }
                // The folder's own document is queried. Each row returned triggers one delete and
                // create, and the row's columns are never read.
                Cursor cursor = contentResolver.query(uri, new String[]{
                                DocumentsContract.Document.COLUMN_DISPLAY_NAME
                                , DocumentsContract.Document.COLUMN_MIME_TYPE},
                        null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String[] fileSegments = t_filePath.split("/");
                        String displayName = fileSegments[fileSegments.length - 1];

                        // The old file's id is built the same way, from the tree id plus
                        // DCIM/Camera/IMG_1.jpg in the example above.
                        String val = rootName + "/" + displayName;

                        Uri uri1 = DocumentsContract.buildDocumentUriUsingTree(treeUri1,
                                DocumentsContract.getTreeDocumentId(treeUri1)
                                        + val);
                        DocumentsContract.deleteDocument(contentResolver, uri1);

                        Uri newDocument = DocumentsContract.createDocument(contentResolver,
                                uri, "image/*", displayName);
                        FileInputStream in = new FileInputStream(t_newFile);
                        // The whole stamped file is read into one array sized from its length and
                        // then written in a single call.
                        byte[] buf = new byte[(int) t_newFile.length()];
                        in.read(buf);
                        in.close();

                        try {
                            OutputStream out = mContext.getContentResolver().openOutputStream(newDocument);
                            if (out != null) {
                                out.write(buf);
                                out.close();
                            }
                            // FinishProcess deletes the temp folder contents, including t_newFile,
                            // once the bytes have been written.
                            FinishProcess();
                            System.gc();
                        } catch (IOException ignored) {
                        }
                        scanMedia(mContext, t_filePath, t_Intent);
                    }
                    cursor.close();
                }
            } else {
                LoadClassData.UV(false);
                LoadClassData.STURI("");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Looks up the file path in the MediaStore DATA column for an image URI. Returns null when the
     * resolver reports no type or a non-image type, when there is no cursor or no such column, or
     * on any exception. A cursor with no rows makes getString throw, which also gives null.
     */
    private String getRealPathFromURI(Context ctx, Uri contentUri) {
        Cursor cursor = null;
        String path = null;
        try {
            String[] columnArr = {MediaStore.Images.Media.DATA};
            ContentResolver cr = ctx.getContentResolver();
            String type = cr.getType(contentUri);
            // getType returns null for a URI the resolver does not recognise. contains then
            // throws, and the catch returns null.
            if (type.contains("image")) {
                cursor = cr.query(contentUri, columnArr, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Draws the stamp onto a copy of the upright photo and hands the result to saveStampedBitmap,
     * but only when GST() is true. GTST() and GLST() choose between text with logo, logo only and
     * text only, and GFTL1() and GFTL2() choose which text lines are used. gravity picks one of
     * the seven places listed below, and logoPos places the logo relative to the text. Any
     * exception is logged and nothing is saved.
     */
    private void handleLoadedBitmap(Bitmap anotherBitmap, Intent p_intent) {
        /*
        Logo type 0 = Top Left
        Logo type 1 = Top Center
        Logo type 2 = Top Right
        Logo type 3 = Middle Center
        Logo type 4 = Bottom Left
        Logo type 5 = Bottom Center
        Logo type 6 = Bottom Right
         */

        try {
            LoadClassData.C(mContext);
            int imageWidth = anotherBitmap.getWidth();
            int imageHeight = anotherBitmap.getHeight();
            // The drawing target is a new, mutable ARGB_8888 bitmap of the same size. The decoded
            // photo is drawn onto it first and is not recycled here.
            Bitmap tempBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(tempBitmap);

            tempCanvas.drawBitmap(anotherBitmap, 0, 0, null);
            // The font size is scaled by screen density, so the same setting gives larger text on
            // denser screens, whatever the photo's size.
            final float density = mContext.getResources().getDisplayMetrics().density;
            if (LoadClassData.GST()) {
                List<String> arrayList = fontDataBase.getFontName();
                Typeface typeface;
                // GFT() is an index into the font list. Above 4 the font is loaded by
                // getDownloadedTypeface, and at 4 or below it comes from assets. An index past the
                // end of the list throws, and nothing is stamped.
                if (LoadClassData.GFT() > 4) {
                    typeface = mCommonFunction.getDownloadedTypeface(mContext, arrayList.get(LoadClassData.GFT()));
                } else {
                    //from assets
                    typeface = mCommonFunction.getAssetTypeface(mContext, arrayList.get(LoadClassData.GFT()));
                }

                // Y.P() is scaled by 255 and then divided by 100 with integer division: 50 gives
                // 12750 / 100 = 127, and 100 gives 255.
                int logoAlpha = Math.round(Y.P() * 255) / 100;
                File logo = new File(mContext.getFilesDir(), "logo" + W.P());
                // gravity is the placement 0 to 6 used by both draw helpers. Traced through those
                // helpers, logoPos 0 puts the logo left of the text, 1 puts it to the right, 2
                // below and 3 above.
                int gravity = LoadClassData.GSONP();
                int logoPos = LoadClassData.GP();
                if (LoadClassData.GTST() && LoadClassData.GLST()) {
                    if (LoadClassData.GFTL1() && LoadClassData.GFTL2()) {
                        line1 = LoadClassData.GFEDTL1();
                        line2 = LoadClassData.GFEDTL2();
                        // An empty line is replaced by fixed placeholder text, so both lines
                        // always have something to measure and draw.
                        if (line1.equals("")) line1 = "FIRST TEXT";
                        if (line2.equals("")) line2 = "SECOND TEXT";
                        // With GFS() at 2 and a density of 3, the size is (1 + 2) * 8 * 3 * 2 =
                        // 144 pixels.
                        float fontSize = (1 + LoadClassData.GFS()) * 8 * density * 2.0f;
                        int fontColor = V.A();
                        Paint paint1 = new Paint();
                        // The colour goes through a round trip: -1 formats as #FFFFFFFF and parses
                        // back as opaque white. %08X keeps all four bytes, alpha included.
                        paint1.setColor(Color.parseColor(String.format("#%08X", fontColor)));
                        paint1.setTypeface(typeface);
                        paint1.setAntiAlias(true);
                        paint1.setShadowLayer(1, 1, 1, Color.BLACK);
                        paint1.setTextSize(fontSize);
                        Paint.FontMetrics fontMetrics1 = paint1.getFontMetrics();
                        Paint paint2 = new Paint();
                        paint2.setColor(Color.parseColor(String.format("#%08X", fontColor)));
                        paint2.setTypeface(typeface);
                        paint2.setAntiAlias(true);
                        paint2.setShadowLayer(1, 1, 1, Color.BLACK);
                        paint2.setTextSize(fontSize);
                        Paint.FontMetrics fontMetrics2 = paint2.getFontMetrics();

                        String longLine;
                        int length;
                        // The width is measured on the line with more characters, and both lines'
                        // boxes use that one width.
                        if (line1.length() >= line2.length()) {
                            longLine = line1;
                            length = line1.length();
                        } else {
                            longLine = line2;
                            length = line2.length();
                        }
                        float longLineWidth = paint1.measureText(longLine, 0, length);
                        // FontMetrics.top is negative, so bottom minus top is the full span from
                        // ascent to descent, with the leading taken off. For example, top -110,
                        // bottom 30 and leading 0 give 140.
                        float height1 = fontMetrics1.bottom - fontMetrics1.top - fontMetrics1.leading;
                        int textWidth = Math.round(longLineWidth);
                        int textHeight = Math.round(height1);
                        int sTop = imageHeight - textHeight;
                        // On a 4000 by 3000 image with text 800 by 100, bounds1 is (3200, 2900,
                        // 4000, 3000), the lower line's box. bounds2, built next, is (3200, 2800,
                        // 4000, 2900), one line higher, with secondBottom at 2900.
                        Rect bounds1 = new Rect(imageWidth - textWidth, sTop, imageWidth, imageHeight);

                        float height2 = fontMetrics2.bottom - fontMetrics2.top - fontMetrics1.leading;
                        int textWidth2 = Math.round(longLineWidth);
                        int textHeight2 = Math.round(height2);
                        int secondBottom = imageHeight - textHeight2;
                        Rect bounds2 = new Rect(imageWidth - textWidth2, sTop - textHeight2, imageWidth, secondBottom);

                        // The shorter image side is passed to getWaterMarkImage as its size
                        // reference. The two-line layout adds 2 to X.L().
                        float logoScaleSize = imageWidth > imageHeight ? imageHeight : imageWidth;
                        Bitmap watermark = mCommonFunction.getWaterMarkImage(mContext, logo, logoAlpha, logoScaleSize, X.L() + 2);
                        // Marked as having alpha, so the logo's transparent pixels are blended
                        // when it is drawn rather than treated as opaque.
                        watermark.setHasAlpha(true);
                        int logoWidth = watermark.getWidth();
                        int logoHeight = watermark.getHeight();
                        // The larger of text and logo on each axis. These values are passed to the
                        // helpers as the block size used for centring.
                        int maxWidth = textWidth > logoWidth ? textWidth : logoWidth;
                        int maxHeight = textHeight > logoHeight ? textHeight : logoHeight;
                        int textMarginX;
                        int logoMarginX;
                        // For left and centre placements the text is pushed right past the logo by
                        // logoWidth + 50, and each call adds 10 more. For right placements the
                        // logo is pushed left past the wider line plus 40.
                        if (gravity != 2 && gravity != 6) {
                            textMarginX = logoWidth + 10 + 40;
                            logoMarginX = 10;
                        } else {
                            logoMarginX = (textWidth > textWidth2 ? textWidth : textWidth2) + 40;
                            textMarginX = 10;
                        }
                        // Bottom-right box of the logo. Its left edge is what case 2 of
                        // createWaterMarkOnImage measures from.
                        Rect logoBounds = new Rect(imageWidth - logoWidth, imageHeight - logoHeight, imageWidth, imageHeight);
                        int logoSide = logoWidth >= logoHeight ? logoWidth : logoHeight;
                        if (textWidth < textWidth2) {
                            textWidth = textWidth2;
                        }
                        int blockWidth = textWidth > logoWidth ? textWidth : logoWidth;
                        int maxSide = textWidth > logoSide ? textWidth : logoSide;

                        // Logo left of the text. For gravity 6 the logo's margin counts from the
                        // right edge past both the text and the logo: with maxSide 500 and
                        // textWidth 800 it is 500 + 10 + 800 + 50 = 1360, so on a 4000 wide image
                        // the logo starts at 2640.
                        if (logoPos == 0) {
                            if (gravity == 6) {
                                // line1 is drawn in the upper box bounds2, whose bottom is
                                // secondBottom, and line2 in bounds1, so line1 sits one line above
                                // line2.
                                tempCanvas = createStampOnImage(tempCanvas, line1, paint1, textHeight, textWidth,
                                        imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                        textMarginX + 10, logoHeight / 2 + 10);
                                tempCanvas = createStampOnImage(tempCanvas, line2, paint1, textHeight, textWidth,
                                        imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                        textMarginX + 10, logoHeight / 2 + 10);
                                tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                        imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                        maxSide + 10 + textWidth + 50, textHeight2 + 10);
                            } else if (gravity == 4 || gravity == 5) {
                                tempCanvas = createStampOnImage(tempCanvas, line1, paint1, textHeight, textWidth,
                                        imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                        textMarginX + 10, logoHeight / 2);
                                tempCanvas = createStampOnImage(tempCanvas, line2, paint1, textHeight, textWidth,
                                        imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                        textMarginX + 10, logoHeight / 2);
                                tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                        imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                        logoMarginX + 10, textHeight2 + 10);
                            } else {
                                // For the vertical centre, the second row gets an extra half text
                                // height plus 10 of margin, which spreads the two rows around the
                                // middle.
                                int firstMarginY = gravity == 3 ? logoHeight / 2 + 10 + textHeight / 2 : logoHeight / 2;
                                // In the top rows this y is textHeight plus textHeight2 plus the
                                // margin, one line lower than line1's. So line2 lands under line1
                                // even though it is drawn first.
                                tempCanvas = createStampOnImage(tempCanvas, line2, paint2, textHeight + textHeight2, textWidth,
                                        imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                        textMarginX + 10, firstMarginY);
                                tempCanvas = createStampOnImage(tempCanvas, line1, paint2, textHeight, textWidth,
                                        imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                        textMarginX + 10, logoHeight / 2);
                                tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                        imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                        logoMarginX + 10, textHeight2 + 10);
                            }
                        } else if (logoPos == 1) {
                            // Logo right of the text. Left and centre placements keep the text 10
                            // pixels in and push the logo right past it. The right placements push
                            // the text left past the logo by logoWidth + 60.
                            if (gravity == 4 || gravity == 5) {
                                tempCanvas = createStampOnImage(tempCanvas, line1, paint1, textHeight, textWidth,
                                        imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                        10, logoHeight / 2);
                                tempCanvas = createStampOnImage(tempCanvas, line2, paint1, textHeight, textWidth,
                                        imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                        10, logoHeight / 2);
                            } else if (gravity == 3) {
                                tempCanvas = createStampOnImage(tempCanvas, line1, paint1, textHeight, textWidth,
                                        imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                        10, logoHeight / 2 + 10);
                                tempCanvas = createStampOnImage(tempCanvas, line2, paint1, textHeight, textWidth,
                                        imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                        10, logoHeight / 2 + 10 + textHeight / 2);
                            } else if (gravity == 2) {
                                tempCanvas = createStampOnImage(tempCanvas, line2, paint2, textHeight + textHeight2, textWidth,
                                        imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                        logoWidth + 10 + 50, logoHeight / 2);
                                tempCanvas = createStampOnImage(tempCanvas, line1, paint2, textHeight, textWidth,
                                        imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                        logoWidth + 10 + 50, logoHeight / 2);
                            } else if (gravity == 6) {
                                tempCanvas = createStampOnImage(tempCanvas, line1, paint2, textHeight + textHeight2, textWidth,
                                        imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                        logoWidth + 10 + 50, logoHeight / 2);
                                tempCanvas = createStampOnImage(tempCanvas, line2, paint2, textHeight, textWidth,
                                        imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                        logoWidth + 10 + 50, logoHeight / 2);
                            } else {
                                tempCanvas = createStampOnImage(tempCanvas, line2, paint2, textHeight + textHeight2, textWidth,
                                        imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                        10, logoHeight / 2);
                                tempCanvas = createStampOnImage(tempCanvas, line1, paint2, textHeight, textWidth,
                                        imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                        10, logoHeight / 2);
                            }
                            // Only gravity 2 and 6 need their own logo margins: case 2 measures
                            // from logoBounds.left, and case 6 from the image width, so its margin
                            // includes the logo width.
                            if (gravity == 2) {
                                tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                        imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                        10, 10 + textHeight2);
                            } else if (gravity == 6) {
                                tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                        imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                        logoWidth + 10, textHeight2 + 10);
                            } else {
                                tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                        imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                        textWidth + 10 + 50, textHeight2 + 10);
                            }
                        } else if (logoPos == 2) {
                            // Logo below the text. When the text is at least as wide as the logo,
                            // the logo is centred under the text: for a block 800 wide and a logo
                            // 200 wide, logoX = 400 + 10 - 100 = 310.
                            if (textWidth >= logoWidth) {
                                int logoX = blockWidth / 2 + 10 - logoWidth / 2;
                                // Bottom placements: the logo sits 10 pixels above the bottom edge
                                // and both lines are lifted by the logo height plus 10. For
                                // gravity 6, logoX + logoWidth is passed because case 6 counts
                                // from the right edge to the logo's left side, which lines up the
                                // logo's centre with the text's.
                                if (gravity == 4 || gravity == 5 || gravity == 6) {
                                    tempCanvas = createStampOnImage(tempCanvas, line1, paint1, textHeight, textWidth,
                                            imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                            10, logoHeight + 10);
                                    tempCanvas = createStampOnImage(tempCanvas, line2, paint1, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            10, logoHeight + 10);
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            gravity == 6 ? logoX + logoWidth : logoX, 10);
                                } else {
                                    // Top placements: the text is drawn first, and the logo goes
                                    // three text heights plus 10 from the top, below both
                                    // baselines.
                                    tempCanvas = createStampOnImage(tempCanvas, line1, paint2, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            10, 10);
                                    tempCanvas = createStampOnImage(tempCanvas, line2, paint2, textHeight + textHeight2, textWidth,
                                            imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                            10, gravity == 3 ? textHeight / 2 + 10 : 10);
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            logoX, textHeight * 2 + 10 + textHeight);
                                }
                            } else {
                                // When the logo is wider, the text is centred over it instead. A
                                // logo 600 wide and text 400 wide give textX = 300 - 200 + 10 =
                                // 110.
                                int textX = blockWidth / 2 - textWidth / 2 + 10;
                                if (gravity == 4 || gravity == 5 || gravity == 6) {
                                    tempCanvas = createStampOnImage(tempCanvas, line1, paint1, textHeight, textWidth,
                                            imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                            textX, logoHeight + 10);
                                    tempCanvas = createStampOnImage(tempCanvas, line2, paint1, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            textX, logoHeight + 10);
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            gravity == 6 ? logoWidth + 10 : 10, 10);
                                } else {
                                    tempCanvas = createStampOnImage(tempCanvas, line1, paint2, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            textX, 10);
                                    tempCanvas = createStampOnImage(tempCanvas, line2, paint2, textHeight + textHeight2, textWidth,
                                            imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                            textX, gravity == 3 ? textHeight / 2 + 10 : 10);
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            10, textHeight * 2 + 10 + textHeight);
                                }
                            }
                        } else if (logoPos == 3) {
                            if (textWidth >= logoWidth) {
                                int logoX = blockWidth / 2 + 10 - logoWidth / 2;
                                if (gravity == 4 || gravity == 5 || gravity == 6) {
                                    tempCanvas = createStampOnImage(tempCanvas, line1, paint1, textHeight, textWidth,
                                            imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                            10, 10);
                                    tempCanvas = createStampOnImage(tempCanvas, line2, paint1, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            10, 10);
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            gravity == 6 ? logoX + logoWidth : logoX, textHeight * 2 + 10 + textHeight);
                                } else {
                                    tempCanvas = createStampOnImage(tempCanvas, line1, paint2, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            10, logoHeight + 10);
                                    tempCanvas = createStampOnImage(tempCanvas, line2, paint2, textHeight + textHeight2, textWidth,
                                            imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                            10, gravity == 3 ? logoHeight + 10 + textHeight / 2 : logoHeight + 10);
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            logoX, 10);
                                }
                            } else {
                                int textX = blockWidth / 2 - textWidth / 2 + 10;
                                if (gravity == 4 || gravity == 5 || gravity == 6) {
                                    tempCanvas = createStampOnImage(tempCanvas, line1, paint1, textHeight, textWidth,
                                            imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                            textX, 10);
                                    tempCanvas = createStampOnImage(tempCanvas, line2, paint1, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            textX, 10);
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            gravity == 6 ? logoWidth + 10 : 10, textHeight * 2 + 10 + textHeight);
                                } else {
                                    tempCanvas = createStampOnImage(tempCanvas, line1, paint2, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            textX, logoHeight + 10);
                                    tempCanvas = createStampOnImage(tempCanvas, line2, paint2, textHeight + textHeight2, textWidth,
                                            imageWidth, secondBottom, bounds2, gravity, maxWidth, maxHeight,
                                            textX, gravity == 3 ? logoHeight + 10 + textHeight / 2 : logoHeight + 10);
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            10, 10);
                                }
                            }
                        }
                        tempCanvas.drawBitmap(tempBitmap, 0, 0, null);
                        // saveStampedBitmap saves tempBitmap and recycles it, so nothing may draw on it
                        // after this call.
                        saveStampedBitmap(p_intent, tempBitmap);
                        tempBitmap.recycle();
                    } else if (!LoadClassData.GFTL1() && !LoadClassData.GFTL2()) {
                        isAddedStamp = false;
                    } else {
                        // Given the checks above, one of GFTL1() and GFTL2() is true here and the
                        // other is false, so only that line's text is loaded.
                        if (LoadClassData.GFTL1()) {
                            line1 = LoadClassData.GFEDTL1();
                            if (line1.equals("")) line1 = "FIRST TEXT";
                        } else if (LoadClassData.GFTL2()) {
                            line2 = LoadClassData.GFEDTL2();
                            if (line2.equals("")) line2 = "SECOND TEXT";
                        }
                        float fontSize = (1 + LoadClassData.GFS()) * 8 * density * 2.0f;
                        int fontColor = V.A();
                        Paint paint1 = new Paint();
                        paint1.setColor(Color.parseColor(String.format("#%08X", fontColor)));
                        paint1.setTypeface(typeface);
                        paint1.setAntiAlias(true);
                        paint1.setShadowLayer(1, 1, 1, Color.BLACK);
                        paint1.setTextSize(fontSize);
                        Paint.FontMetrics fontMetrics1 = paint1.getFontMetrics();
                        Paint paint2 = new Paint();
                        paint2.setColor(Color.parseColor(String.format("#%08X", fontColor)));
                        paint2.setTypeface(typeface);
                        paint2.setAntiAlias(true);
                        paint2.setShadowLayer(1, 1, 1, Color.BLACK);
                        paint2.setTextSize(fontSize);
                        float lineWidth;
                        if (LoadClassData.GFTL1()) {
                            lineWidth = paint1.measureText(line1, 0, line1.length());
                        } else if (!LoadClassData.GFTL2()) {
                            lineWidth = 0;
                        } else {
                            lineWidth = paint1.measureText(line2, 0, line2.length());
                        }
                        float height1 = fontMetrics1.bottom - fontMetrics1.top - fontMetrics1.leading;
                        int textWidth = Math.round(lineWidth);
                        int textHeight = Math.round(height1);
                        Rect bounds1 = new Rect(imageWidth - textWidth, imageHeight - textHeight, imageWidth, imageHeight);
                        float logoScaleSize = imageWidth > imageHeight ? imageHeight : imageWidth;
                        // The single-line layout builds the logo with X.L() alone, without the +2
                        // used by the other layouts.
                        Bitmap watermark = mCommonFunction.getWaterMarkImage(mContext, logo, logoAlpha, logoScaleSize, X.L());
                        watermark.setHasAlpha(true);
                        int logoWidth = watermark.getWidth();
                        int logoHeight = watermark.getHeight();
                        Rect logoBounds = new Rect(imageWidth - logoWidth, imageHeight - logoHeight, imageWidth, imageHeight);
                        int maxWidth = textWidth > logoWidth ? textWidth : logoWidth;
                        int maxHeight = textHeight > logoHeight ? textHeight : logoHeight;
                        int logoSide = logoWidth >= logoHeight ? logoWidth : logoHeight;
                        // widest works out to maxWidth, and maxSide is the larger of that and the
                        // logo's longer side. The gravity 6 margin below uses maxSide.
                        int widest = textWidth >= maxWidth ? textWidth : maxWidth;
                        int maxSide = widest > logoSide ? widest : logoSide;

                        // the enabled line; without one neither text nor logo is drawn
                        String singleLine = LoadClassData.GFTL1() ? line1 : (LoadClassData.GFTL2() ? line2 : null);
                        if (singleLine != null) {
                            // Vertical offset that lines the text up with the middle of the logo
                            // in the side-by-side layouts. A logo 300 high and text 100 high give
                            // 150 - 50 = 100.
                            int centerY = logoHeight / 2 - textHeight / 2;
                            if (logoPos == 0) {
                                if (gravity == 2 || gravity == 6) {
                                    tempCanvas = createStampOnImage(tempCanvas, singleLine, paint1, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            10, centerY);
                                    // For gravity 6 the logo's margin counts from the right edge
                                    // past the text, the gap and maxSide, because case 6 measures
                                    // to the logo's left edge.
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            gravity == 6 ? textWidth + 10 + 50 + maxSide : textWidth + 10 + 50, 5);
                                } else {
                                    tempCanvas = createStampOnImage(tempCanvas, singleLine, paint1, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            logoWidth + 10 + 50, centerY);
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            10, 5);
                                }
                            } else if (logoPos == 1) {
                                if (gravity == 2 || gravity == 6) {
                                    tempCanvas = createStampOnImage(tempCanvas, singleLine, paint1, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            logoWidth + 10 + 50, centerY);
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            gravity == 6 ? logoWidth + 10 : 10, 5);
                                } else {
                                    tempCanvas = createStampOnImage(tempCanvas, singleLine, paint1, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            10, centerY);
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            textWidth + 10 + 50, 5);
                                }
                            } else if (logoPos == 2) {
                                // Logo below the text. Top placements put the text at 5 and the
                                // logo a text height plus 55 lower. Bottom placements keep the
                                // logo 5 pixels above the edge and lift the text by maxHeight plus
                                // 55. The narrower item is centred on the wider one.
                                if (gravity == 0 || gravity == 1 || gravity == 2 || gravity == 3) {
                                    if (textWidth >= logoWidth) {
                                        tempCanvas = createStampOnImage(tempCanvas, singleLine, paint1, textHeight, textWidth,
                                                imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                                10, 5);
                                        // With text 800 wide and a logo 200 wide, the logo's
                                        // margin is 400 + 10 - 100 = 310, which centres it under
                                        // the text.
                                        tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                                imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                                textWidth / 2 + 10 - logoWidth / 2, textHeight + 5 + 50);
                                    } else {
                                        tempCanvas = createStampOnImage(tempCanvas, singleLine, paint1, textHeight, textWidth,
                                                imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                                logoWidth / 2 - textWidth / 2 + 10, 5);
                                        tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                                imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                                10, textHeight + 5 + 50);
                                    }
                                } else if (textWidth >= logoWidth) {
                                    tempCanvas = createStampOnImage(tempCanvas, singleLine, paint1, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            10, maxHeight + 5 + 50);
                                    int logoX = textWidth / 2 + 10 - logoWidth / 2;
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            gravity == 6 ? logoX + logoWidth : logoX, 5);
                                } else {
                                    tempCanvas = createStampOnImage(tempCanvas, singleLine, paint1, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            logoWidth / 2 - textWidth / 2 + 10, maxHeight + 5 + 50);
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            gravity == 6 ? logoWidth + 10 : 10, 5);
                                }
                            } else if (logoPos == 3) {
                                // Logo above the text, the reverse of logoPos 2. Top placements
                                // put the logo at 5 and the text maxHeight plus 55 lower. Bottom
                                // placements keep the text 5 pixels above the edge and lift the
                                // logo by a text height plus 55.
                                if (gravity == 0 || gravity == 1 || gravity == 2 || gravity == 3) {
                                    if (textWidth >= logoWidth) {
                                        tempCanvas = createStampOnImage(tempCanvas, singleLine, paint1, textHeight, textWidth,
                                                imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                                10, maxHeight + 5 + 50);
                                        tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                                imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                                textWidth / 2 + 10 - logoWidth / 2, 5);
                                    } else {
                                        tempCanvas = createStampOnImage(tempCanvas, singleLine, paint1, textHeight, textWidth,
                                                imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                                logoWidth / 2 - textWidth / 2 + 10, maxHeight + 5 + 50);
                                        tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                                imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                                10, 5);
                                    }
                                } else if (textWidth >= logoWidth) {
                                    tempCanvas = createStampOnImage(tempCanvas, singleLine, paint1, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            10, 5);
                                    int logoX = textWidth / 2 + 10 - logoWidth / 2;
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            gravity == 6 ? logoX + logoWidth : logoX, textHeight + 5 + 50);
                                } else {
                                    tempCanvas = createStampOnImage(tempCanvas, singleLine, paint1, textHeight, textWidth,
                                            imageWidth, imageHeight, bounds1, gravity, maxWidth, maxHeight,
                                            logoWidth / 2 - textWidth / 2 + 10, 5);
                                    tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, null, logoHeight, logoWidth,
                                            imageWidth, imageHeight, logoBounds, gravity, maxWidth, maxHeight,
                                            gravity == 6 ? logoWidth + 10 : 10, textHeight + 5 + 50);
                                }
                            }
                        }
                        tempCanvas.drawBitmap(tempBitmap, 0, 0, null);
                        saveStampedBitmap(p_intent, tempBitmap);
                        tempBitmap.recycle();
                    }
                } else if (LoadClassData.GLST() && !LoadClassData.GTST()) {
                    // Logo only: no text is measured, and the logo is built with X.L() + 2 and
                    // placed by itself.
                    Log.e("Only_Logo", "Only_Logo");
                    gravity = LoadClassData.GSONP();
                    Paint logoPaint = null;
                    float logoScaleSize = imageWidth > imageHeight ? imageHeight : imageWidth;
                    Bitmap watermark = mCommonFunction.getWaterMarkImage(mContext, logo, logoAlpha, logoScaleSize, (X.L() + 2));
                    watermark.setHasAlpha(true);
                    int left = imageWidth - watermark.getWidth();
                    int top = imageHeight - watermark.getHeight();
                    Rect bounds = new Rect(left, top, imageWidth, imageHeight);
                    // The margins are chosen so the helper's formulas land the logo 10 pixels from
                    // the chosen edges. For centred cases, marginX is 10 minus half the logo
                    // width, which offsets the helper's centring on a zero-width block. On a 4000
                    // wide image with a logo 600 wide, case 5 gives 10 - 300 + 2000 = 1710, so the
                    // logo's centre is at 2010.
                    switch (gravity) {
                        case 6:
                            // Case 6 measures from the image width, so a margin of the logo width
                            // plus 10 leaves the logo's right edge 10 pixels inside.
                            tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, logoPaint, watermark.getHeight(), watermark.getWidth(), imageWidth, imageHeight, bounds, gravity, 0, 0, watermark.getWidth() + 10, 10);
                            break;
                        case 5:
                            tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, logoPaint, watermark.getHeight(), watermark.getWidth(), imageWidth, imageHeight, bounds, gravity, 0, 0, 10 - (watermark.getWidth() / 2), 10);
                            break;
                        case 3:
                            tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, logoPaint, watermark.getHeight(), watermark.getWidth(), imageWidth, imageHeight, bounds, gravity, 0, 0, 10 - ((watermark.getWidth()) / 2), 10 - (watermark.getHeight() / 2));
                            break;
                        case 1:
                            tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, logoPaint, watermark.getHeight(), watermark.getWidth(), imageWidth, imageHeight, bounds, gravity, 0, 0, 10 - ((watermark.getWidth()) / 2), 10);
                            break;
                        default:
                            // Gravity 0, 2 and 4 share margin 10. Cases 0 and 4 measure from the
                            // left edge, and case 2 from bounds.left, which is the image width
                            // minus the logo width.
                            tempCanvas = createWaterMarkOnImage(tempCanvas, watermark, logoPaint, watermark.getHeight(), watermark.getWidth(), imageWidth, imageHeight, bounds, gravity, 0, 0, 10, 10);
                            break;
                    }
                    tempCanvas.drawBitmap(tempBitmap, 0, 0, null);
                    saveStampedBitmap(p_intent, tempBitmap);
                    tempBitmap.recycle();
                } else if (!LoadClassData.GLST() && LoadClassData.GTST()) {
                    LoadClassData.GP();
                    if (LoadClassData.GFTL1() && LoadClassData.GFTL2()) {
                        line1 = LoadClassData.GFEDTL1();
                        line2 = LoadClassData.GFEDTL2();
                        if (line1.equals("")) line1 = "FIRST TEXT";
                        if (line2.equals("")) line2 = "SECOND TEXT";
                        float fontSize = (1 + LoadClassData.GFS()) * 8 * density * 2.0f;
                        int fontColor = V.A();
                        Paint paint1 = new Paint();
                        paint1.setColor(Color.parseColor(String.format("#%08X", fontColor)));
                        paint1.setTypeface(typeface);
                        paint1.setTextAlign(Paint.Align.CENTER);
                        paint1.setAntiAlias(true);
                        paint1.setShadowLayer(1, 1, 1, Color.BLACK);
                        paint1.setTextSize(fontSize);
                        Paint.FontMetrics fontMetrics1 = paint1.getFontMetrics();
                        Paint paint2 = new Paint();
                        paint2.setColor(Color.parseColor(String.format("#%08X", fontColor)));
                        paint2.setTypeface(typeface);
                        paint2.setTextAlign(Paint.Align.CENTER);
                        paint2.setAntiAlias(true);
                        paint2.setShadowLayer(1, 1, 1, Color.BLACK);
                        paint2.setTextSize(fontSize);
                        String longLine;
                        int length;
                        if (line1.length() >= line2.length()) {
                            longLine = line1;
                            length = line1.length();
                        } else {
                            longLine = line2;
                            length = line2.length();
                        }
                        float longLineWidth = paint1.measureText(longLine, 0, length);
                        float height1 = fontMetrics1.bottom - fontMetrics1.top - fontMetrics1.leading;
                        int textHeight = Math.round(height1);
                        int sLeft = imageWidth - Math.round(longLineWidth);
                        int sTop = imageHeight - textHeight;
                        Rect bounds1 = new Rect(sLeft, sTop, imageWidth, imageHeight);
                        int maxLength = Math.round(longLineWidth);
                        switch (gravity) {
                            case 6:
                                tempCanvas = createStampOnImage(tempCanvas, line1, paint1, textHeight * 3, maxLength,
                                        imageWidth, imageHeight, bounds1, gravity, 0, 0, 10 - (maxLength / 2), 0);
                                tempCanvas = createStampOnImage(tempCanvas, line2, paint2, textHeight, maxLength,
                                        imageWidth, imageHeight, bounds1, gravity, 0, 0, 10 - (maxLength / 2), 0);
                                break;
                            case 5:
                                tempCanvas = createStampOnImage(tempCanvas, line1, paint1, textHeight * 3, maxLength,
                                        imageWidth, imageHeight, bounds1, gravity, 0, 0, 10 - (maxLength / 4), 0);
                                tempCanvas = createStampOnImage(tempCanvas, line2, paint2, textHeight, maxLength,
                                        imageWidth, imageHeight, bounds1, gravity, 0, 0, 10 - (maxLength / 4), 0);
                                break;
                            case 4:
                                tempCanvas = createStampOnImage(tempCanvas, line1, paint1, textHeight * 3, maxLength,
                                        imageWidth, imageHeight, bounds1, gravity, 0, 0, (maxLength / 2) + 10, 0);
                                tempCanvas = createStampOnImage(tempCanvas, line2, paint2, textHeight, maxLength,
                                        imageWidth, imageHeight, bounds1, gravity, 0, 0, (maxLength / 2) + 10, 0);
                                break;
                            case 3:
                            // Cases 3 and 1 centre on the image plus 10. line2's doubled height
                            // puts it one line below line1.
                            case 1:
                                tempCanvas = createStampOnImage(tempCanvas, line2, paint2, textHeight * 2, maxLength,
                                        imageWidth, imageHeight, bounds1, gravity, 0, 0, 10, 0);
                                tempCanvas = createStampOnImage(tempCanvas, line1, paint1, textHeight, maxLength,
                                        imageWidth, imageHeight, bounds1, gravity, 0, 0, 10, 0);
                                break;
                            case 2:
                                tempCanvas = createStampOnImage(tempCanvas, line2, paint2, textHeight * 2, maxLength,
                                        imageWidth, imageHeight, bounds1, gravity, 0, 0, 10 - (maxLength / 2), 0);
                                tempCanvas = createStampOnImage(tempCanvas, line1, paint1, textHeight, maxLength,
                                        imageWidth, imageHeight, bounds1, gravity, 0, 0, 10 - (maxLength / 2), 0);
                                break;
                            default:
                                tempCanvas = createStampOnImage(tempCanvas, line2, paint2, textHeight * 2, maxLength,
                                        imageWidth, imageHeight, bounds1, gravity, 0, 0, (maxLength / 2) + 10, 0);
                                tempCanvas = createStampOnImage(tempCanvas, line1, paint1, textHeight, maxLength,
                                        imageWidth, imageHeight, bounds1, gravity, 0, 0, (maxLength / 2) + 10, 0);
                                break;
                        }
                        tempCanvas.drawBitmap(tempBitmap, 0, 0, null);
                        saveStampedBitmap(p_intent, tempBitmap);
                        tempBitmap.recycle();
                    } else if (LoadClassData.GFTL1() || LoadClassData.GFTL2()) {
                        line1 = LoadClassData.GFEDTL1();
                        line2 = LoadClassData.GFEDTL2();
                        if (line1.equals("")) line1 = "FIRST TEXT";
                        if (line2.equals("")) line2 = "SECOND TEXT";
                        float fontSize = (1 + LoadClassData.GFS()) * 8 * density * 2.0f;
                        int fontColor = V.A();
                        Paint paint1 = new Paint();
                        paint1.setColor(Color.parseColor(String.format("#%08X", fontColor)));
                        paint1.setTextAlign(Paint.Align.CENTER);
                        paint1.setTypeface(typeface);
                        paint1.setAntiAlias(true);
                        paint1.setShadowLayer(1, 1, 1, Color.BLACK);
                        paint1.setTextSize(fontSize);
                        Paint.FontMetrics fontMetrics1 = paint1.getFontMetrics();
                        Paint paint2 = new Paint();
                        paint2.setColor(Color.parseColor(String.format("#%08X", fontColor)));
                        paint2.setTextAlign(Paint.Align.CENTER);
                        paint2.setTypeface(typeface);
                        paint2.setAntiAlias(true);
                        paint2.setShadowLayer(1, 1, 1, Color.BLACK);
                        paint2.setTextSize(fontSize);
                        String longLine;
                        int length;
                        if (line1.length() >= line2.length()) {
                            longLine = line1;
                            length = line1.length();
                        } else {
                            longLine = line2;
                            length = line2.length();
                        }
                        float longLineWidth = paint1.measureText(longLine, 0, length);
                        float height1 = fontMetrics1.bottom - fontMetrics1.top - fontMetrics1.leading;
                        int textHeight = Math.round(height1);
                        int sLeft = imageWidth - Math.round(longLineWidth);
                        int sTop = imageHeight - textHeight;
                        Rect bounds1 = new Rect(sLeft, sTop, imageWidth, imageHeight);
                        int maxLength = Math.round(longLineWidth);
                        if (LoadClassData.GFTL1()) {
                            switch (gravity) {
                                case 6:
                                    tempCanvas = createStampOnImage(tempCanvas, line1, paint1,
                                            textHeight, maxLength, imageWidth,
                                            imageHeight, bounds1,
                                            gravity, 0, 0, 10 - (maxLength / 2), 0);
                                    break;
                                case 5:
                                    tempCanvas = createStampOnImage(tempCanvas, line1, paint1,
                                            textHeight, maxLength, imageWidth,
                                            imageHeight, bounds1,
                                            gravity, 0, 0, 10 - (maxLength / 4), 0);
                                    break;
                                case 4:
                                    tempCanvas = createStampOnImage(tempCanvas, line1, paint1,
                                            textHeight, maxLength,
                                            imageWidth, imageHeight, bounds1,
                                            gravity, 0, 0, (maxLength / 2) + 10, 0);
                                    break;
                                case 3:
                                case 1:
                                    tempCanvas = createStampOnImage(tempCanvas, line1, paint1,
                                            textHeight, maxLength,
                                            imageWidth, imageHeight,
                                            bounds1, gravity, 0, 0, 10, 0);
                                    break;
                                case 2:
                                    tempCanvas = createStampOnImage(tempCanvas, line1, paint1,
                                            textHeight, maxLength,
                                            imageWidth, imageHeight,
                                            bounds1, gravity, 0, 0, 10 - (maxLength / 2), 0);
                                    break;
                                default:
                                    tempCanvas = createStampOnImage(tempCanvas, line1, paint1,
                                            textHeight, maxLength,
                                            imageWidth, imageHeight, bounds1,
                                            gravity, 0, 0,
                                            (maxLength / 2) + 10, 0);
                                    break;
                            }
                        }
                        // Only one of these two blocks runs, because the case with both lines on
                        // was handled in the previous branch. line2 is drawn with paint1, whose
                        // settings match paint2.
                        if (LoadClassData.GFTL2()) {
                            switch (gravity) {
                                case 6:
                                    tempCanvas = createStampOnImage(tempCanvas, line2, paint1,
                                            textHeight, maxLength, imageWidth,
                                            imageHeight, bounds1,
                                            gravity, 0, 0,
                                            10 - (maxLength / 2), 0);
                                    break;
                                case 5:
                                    tempCanvas = createStampOnImage(tempCanvas, line2, paint1,
                                            textHeight, maxLength, imageWidth,
                                            imageHeight, bounds1,
                                            gravity, 0, 0,
                                            10 - (maxLength / 4), 0);
                                    break;
                                case 4:
                                    tempCanvas = createStampOnImage(tempCanvas, line2, paint1,
                                            textHeight, maxLength, imageWidth,
                                            imageHeight, bounds1,
                                            gravity, 0, 0, (10) + (maxLength / 2), 0);
                                    break;
                                case 3:
                                case 1:
                                    tempCanvas = createStampOnImage(tempCanvas, line2, paint1,
                                            textHeight, maxLength, imageWidth,
                                            imageHeight, bounds1, gravity,
                                            0, 0, 10, 0);
                                    break;
                                case 2:
                                    tempCanvas = createStampOnImage(tempCanvas, line2, paint1,
                                            textHeight, maxLength, imageWidth,
                                            imageHeight, bounds1, gravity,
                                            0, 0,
                                            10 - (maxLength / 2), 0);
                                    break;
                                default:
                                    tempCanvas = createStampOnImage(tempCanvas, line2, paint1,
                                            textHeight, maxLength,
                                            imageWidth, imageHeight, bounds1,
                                            gravity, 0, 0, (maxLength / 2) + 10, 0);
                                    break;
                            }
                        }
                        tempCanvas.drawBitmap(tempBitmap, 0, 0, null);
                        saveStampedBitmap(p_intent, tempBitmap);
                        tempBitmap.recycle();
                    }
                } else {
                    // GST() is true but neither text nor logo is selected, so nothing is drawn or
                    // saved and isAddedStamp is false.
                    isAddedStamp = false;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "handleLoadedBitmap: " + e.getMessage());
        }
    }

    /**
     * Marks the photo as stamped in the database, sends the current image count through OneSignal
     * as the ShotOnCount tag, and sets isAddedStamp. If any step throws, isAddedStamp is not set
     * and no toast follows.
     */
    private void insertImageData(String filePath) {
        try {
            shotONDBHandler.updateImage(filePath, 0, 1);
            OneSignal.sendTag("ShotOnCount", shotONDBHandler.getImageCount() + "");
            System.gc();
            isAddedStamp = true;
        } catch (Exception e) {

        }
    }

    /**
     * Below API 23 the overlay permission is granted at install time, so this returns true. From
     * 23 on it returns the result of Settings.canDrawOverlays.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isSystemAlertPermissionGranted(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Deletes each thumbnail file recorded for the image id. Only when a file delete succeeds is
     * its MediaStore row removed as well. For an empty result isBeforeFirst is true, so the loop
     * body does not run. Errors are ignored.
     */
    private static void removeThumbnails(ContentResolver contentResolver, long imageId) {
        try {
            Cursor thumbnailCursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Thumbnails.IMAGE_ID + "=?", new String[]{
                    String.valueOf(imageId)}, null);
            if (thumbnailCursor != null) {
                thumbnailCursor.moveToFirst();
                while (!thumbnailCursor.isAfterLast() && !thumbnailCursor.isBeforeFirst()) {
                    long thumbnailId = thumbnailCursor.getLong(thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails._ID));
                    String path = thumbnailCursor.getString(thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                    File file = new File(path);
                    if (file.delete()) {
                        contentResolver.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails._ID + "=?", new String[]{
                                String.valueOf(thumbnailId)});
                    }
                    thumbnailCursor.moveToNext();
                }
                thumbnailCursor.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Rotates a whole bitmap by the given number of degrees. createBitmap moves the result back
     * into view, so a 90 degree turn of a 300 by 200 bitmap gives a 200 by 300 bitmap. The source
     * is not recycled.
     */
    private static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Decodes the file, at reduced size if it is very wide, and passes it to rotateFinalImage with
     * isRotate as the pass flag: false for the first pass and true for the second. If an exception
     * occurs, whatever bitmap has been decoded so far is returned, which may be null.
     */
    private Bitmap rotateImage(String editedImagePath, Boolean isRotate) {
        Bitmap bitmap = null;
        BitmapFactory.Options options;
        int imageIntensity = 1;
        try {
            options = new BitmapFactory.Options();
            // Bounds-only decode: it reads the size without allocating pixels. options keeps
            // outWidth and outHeight for the crop in rotateFinalImage.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(editedImagePath, options);
            // Only the width is tested. A photo 6000 wide gets inSampleSize 2 and decodes 3000
            // wide, and one 9000 wide gets 4 and decodes 2250 wide. A tall photo narrower than
            // 5000 is decoded at full size.
            if (options.outWidth > 5000)// high resolution photo
                imageIntensity = 2;
            if (options.outWidth > 8000)// very high resolution photo
                imageIntensity = 4;

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = imageIntensity;
            bitmap = BitmapFactory.decodeFile(editedImagePath, decodeOptions);
            return rotateFinalImage(editedImagePath, options, imageIntensity, bitmap, isRotate);
        } catch (Exception ignored) {

            return bitmap;
        }
    }

    /**
     * Orientation is handled in two passes. The first pass (rotateAgain false) reads the EXIF
     * orientation and turns the pixels upright, so the stamp is drawn the right way up. It also
     * stores the inverse angle in flagRotateangle (a mirrored one in flagFlip) and sets isRotate.
     * The second pass (rotateAgain true) applies that stored angle or flip and clears the fields. This brings the pixels back to the
     * original orientation, so the orientation tag copied back in convertImage still describes
     * them. If the file has no readable EXIF, the bitmap is returned as it came in.
     */
    private Bitmap rotateFinalImage(String editedImagePath, BitmapFactory.Options options, int imageIntensity, Bitmap bitmap, Boolean rotateAgain) {
        try {
            ExifInterface exifReader = null;
            int rotation;
            try {
                exifReader = new ExifInterface(editedImagePath);
            } catch (IOException ignored) {
            }
            if (exifReader != null) {
                int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                // The orientation read above is not used in this pass. The file here is the
                // stamped temp JPEG, and only the stored values say how its pixels were turned.
                if (rotateAgain) {
                    if (flagFlip != 0) {
                        // undo the flip remembered from the previous pass
                        bitmap = flip(bitmap, flagFlip == ExifInterface.ORIENTATION_FLIP_HORIZONTAL,
                                flagFlip == ExifInterface.ORIENTATION_FLIP_VERTICAL);
                        flagFlip = 0;
                    }
                    // undo the rotation remembered from the previous pass
                    rotation = flagRotateangle;

                    isRotate = false;
                    flagRotateangle = 0;
                } else {
                    // ORIENTATION_ROTATE_90 turns the pixels 90 degrees clockwise and stores 270.
                    // Applied in the second pass, that gives 90 + 270 = 360, back to the starting
                    // position.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotation = 90;
                            flagRotateangle = 270;
                            isRotate = true;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotation = 180;
                            flagRotateangle = 180;
                            isRotate = true;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotation = 270;
                            flagRotateangle = 90;
                            isRotate = true;

                            break;
                        // Mirrored orientations are flipped at once and return early. isRotate is
                        // set for them too, so convertImage's second pass flips the pixels back
                        // and the copied orientation tag still describes them.
                        case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                            flagFlip = orientation;
                            isRotate = true;
                            return flip(bitmap, true, false);
                        case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                            flagFlip = orientation;
                            isRotate = true;
                            return flip(bitmap, false, true);
                        // Normal, undefined and any other value, such as the transposed
                        // orientations, leave the pixels as they are. Rotation 0 still goes
                        // through the createBitmap call below.
                        case ExifInterface.ORIENTATION_NORMAL:
                        case ExifInterface.ORIENTATION_UNDEFINED:
                        default:
                            rotation = 0;
                            break;
                    }
                }
                Matrix matrix = new Matrix();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                matrix.setRotate(rotation, width / 2.0f, height / 2.0f);
                System.gc();
                // The region is the full size divided by the sample size, which matches the
                // decoded bitmap. A 6000 by 4000 photo at intensity 2 gives 3000 by 2000, and with
                // a 90 degree matrix the result becomes 2000 by 3000. The previous bitmap is not
                // recycled.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth / imageIntensity, options.outHeight / imageIntensity, matrix, true);
            }
        } catch (Exception ignored) {
        }
        return bitmap;
    }

    /**
     * Removes the thumbnails for the original photo's media id, read from the intent's URI, and
     * broadcasts a media scan request for filePath. If that cursor has no row or no _ID column,
     * the read throws and nothing is broadcast.
     */
    private void scanMedia(Context context, String filePath, Intent p_intent) {
        try {
            File file = new File(filePath);
            Cursor cursor = context.getContentResolver().query(p_intent.getData(), null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int mediaID = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                removeThumbnails(context.getContentResolver(), mediaID);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
                cursor.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the dialog_simple layout as a floating window centred on the screen, above other apps.
     * It uses the application context's WindowManager, so it needs no activity. showResult checks
     * the overlay permission before calling this, and any failure in addView is ignored.
     */
    private void showSimpleDialog(Context context) {
        try {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params;
            // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays, while earlier
            // levels use TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input to the windows
            // underneath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);

            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            params.gravity = Gravity.CENTER;

            //inflate our dialog view from a predefined XML layout
            dialogView = View.inflate(context, R.layout.dialog_simple, null);

            // attach a click listener to the dialog view
            dialogView.setOnClickListener(new View.OnClickListener() {
                // A tap removes the overlay and opens SplashScreenActivity. FLAG_ACTIVITY_NEW_TASK
                // is required when startActivity is called from a context that is not an activity.
                @Override
                public void onClick(View view) {
                    try {
                        // remove the dialog's view
                        windowManager.removeView(dialogView);
                        dialogView = null;
                        Intent intent = new Intent(context, SplashScreenActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (NullPointerException ignored) {

                    } catch (IllegalArgumentException ignored) {

                    }
                }
            });

            windowManager.addView(dialogView, params);
        } catch (Exception ignored) {

        }
    }

    /**
     * Only the first intent is handled. An empty array throws, which is caught, and null is
     * returned in every case.
     */
    protected Void processIntents(Intent... p_Intent) {
        try {
            if (p_Intent[0] != null) createNewBitmap(p_Intent[0]);
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * isSDCardImage is checked before the toast: a photo left unwritten on removable storage leads
     * to the overlay dialog, shown only when the overlay permission is held. Otherwise the toast
     * needs a completed save, TN() true at the start of the run and GST() true now.
     */
    protected void showResult(Void p_void) {
        super.onPostExecute(p_void);
        try {
            if (isSDCardImage) {
                if (isSystemAlertPermissionGranted(mContext)) {
                    showSimpleDialog(mContext);
                }
            } else if (isAddedStamp && isStampNotification && LoadClassData.GST()) {
                Toast.makeText(mContext, "Stamp added successfully", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Runs on a worker thread, so every file, bitmap and database step of the pipeline happens off
     * the main thread.
     */
    @Override
    protected Void doInBackground(Intent... intents) {
        return processIntents(intents);
    }

    /**
     * Runs on the main thread after doInBackground returns, which the toast and the overlay window
     * need.
     */
    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }

    /**
     * Runs on the main thread and finishes before doInBackground starts. It creates the
     * CommonFunction that handleLoadedBitmap uses, sets the temp folder path that createNewBitmap
     * builds on, and opens both database connections. If it throws part way through, later steps
     * find null or empty fields, fail inside their own catches and add no stamp.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            LoadClassData.C(mContext);
            mCommonFunction = new CommonFunction();
            isStampNotification = LoadClassData.TN();
            // A dot-named folder at the root of external storage. Every temp file path is built
            // from this string.
            tempFilesPath = Environment.getExternalStorageDirectory() + "/.AutoLogoTextStamp";
            shotONDBHandler.openConnection(mContext);
            fontDataBase.openConnection(mContext);
        } catch (Exception e) {
            isAddedStamp = false;
        }
    }

}
