package silver.selfie.dslrcamera.View;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;

/**
 * Static state shared between the screens.
 */
public class Glob {

    public static final int DSLRCamera = 1;
    public static final int DSLRGallery = 2;
    /** Which source started the flow: DSLRCamera or DSLRGallery. */
    public static int DSLRArt = 0;

    public static boolean firstopen = true;
    public static boolean firstguide = true;
    public static boolean cameraRotated = false;

    /**
     * These stay set across screens until something overwrites them.
     */
    public static Bitmap bitmap;
    public static Bitmap bit;
    public static Bitmap finalBitmap;
    public static Bitmap rotateBitmap;
    public static Bitmap blurBitmap;
    public static Bitmap overlayBitmap;

    /** Folder of saved pictures, and its subfolder for camera shots. */
    public static String Edit_Folder_name = "DSLR Blur";
    public static String Edit_Folder_name1 = "Camera";

    /**
     * Only ever appended to here, so callers must clear it before a fresh scan or paths repeat.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();

    public static int selectedOverlayPosition = 0;

    /** Adds every jpg, jpeg or png file under dir, subfolders included, to imagePaths. */
    public static void listAllImages(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a folder or cannot be read, so such a dir adds
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Depth-first, in whatever order listFiles returns, which is not sorted.
                listAllImages(file);
            } else {
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    imagePaths.add(file.getAbsolutePath());
                }
            }
        }
    }
}
