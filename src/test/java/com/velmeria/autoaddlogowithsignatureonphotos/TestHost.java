package com.velmeria.autoaddlogowithsignatureonphotos;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import com.velmeria.autoaddlogowithsignatureonphotos.database.FontDataBase;
import com.velmeria.autoaddlogowithsignatureonphotos.database.WatermarkonGalleryPhotosDBHandler;

import org.robolectric.util.ReflectionHelpers;

import fontserver.FontServer;

/**
 * What the tests share: the font server stand-in with the JVM's proxy setting pointed at it (once
 * per JVM), a fresh start for the two DB singletons, and a PNG of a view.
 */
public final class TestHost {
    /** The font file that the server serves besides the bundled ones. */
    public static final String SERVER_FONT = "ServerSans.ttf";
    private static File fontFolder;

    private TestHost() {
    }

    public static synchronized File startFontServer() throws IOException {
        if (fontFolder == null) {
            fontFolder = Files.createTempDirectory("fontserver").toFile();
            Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath(),
                    new File(fontFolder, SERVER_FONT).toPath());
            int port = FontServer.start(0, fontFolder).getAddress().getPort();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        return fontFolder;
    }

    /**
     * The two DB singletons outlive a test's app in the sandbox: close their handles and drop
     * them, so each test opens its own app's files. Every test class calls this before each test.
     */
    public static void resetDatabases() {
        for (Object handler : new Object[]{ReflectionHelpers.getStaticField(WatermarkonGalleryPhotosDBHandler.class, "ASDB"),
                ReflectionHelpers.getStaticField(FontDataBase.class, "FDB")}) {
            SQLiteDatabase db = handler == null ? null : ReflectionHelpers.getField(handler, "db");
            if (db != null && db.isOpen()) db.close();
        }
        ReflectionHelpers.setStaticField(WatermarkonGalleryPhotosDBHandler.class, "ASDB", null);
        ReflectionHelpers.setStaticField(FontDataBase.class, "FDB", null);
    }

    public static File writePng(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
