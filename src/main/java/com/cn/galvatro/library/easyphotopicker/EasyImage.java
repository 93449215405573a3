package com.cn.galvatro.library.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the gallery or takes one with the camera and hands it back as a File.
 * <p>
 * configuration(context) sets where pictures go (kept in the "easy_image" shared preferences
 * under the BundleKeys, so they outlive the activity): the folder name, and whether that folder is in
 * the public Pictures dir (the default) or in the app's own external files dir. A taken photo is
 * written straight into that folder. A gallery pick is copied into a file: into that folder when
 * setCopyExistingPicturesToPublicLocation(true), otherwise into the app's cache dir.
 * <p>
 * openChooserWithGallery starts one chooser offering the gallery and the camera; the activity
 * passes its onActivityResult on to handleActivityResult, which calls the Callbacks.
 */
public class EasyImage {

    private static final String PREFERENCES_NAME = "easy_image";
    private static final String DEFAULT_FOLDER_NAME = "EasyImage";
    /** Preference keys of the last camera photo file and of the caller's type. */
    private static final String KEY_LAST_CAMERA_PHOTO = "com.cn.galvatro.library.easyphotopicker.last_photo";
    private static final String KEY_TYPE = "com.cn.galvatro.library.easyphotopicker.type";

    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    public static Configuration configuration(Context context) {
        return new Configuration(context);
    }

    /**
     * Starts a chooser titled chooserTitle with the gallery and the camera. type is handed back
     * unchanged to the Callbacks.
     */
    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        SharedPreferences sp = preferences(activity);
        File photo = new File(getImagesFolder(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
        sp.edit()
                .putString(KEY_LAST_CAMERA_PHOTO, photo.getAbsolutePath())
                .putInt(KEY_TYPE, type)
                .commit();

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        Intent chooser = Intent.createChooser(galleryIntent, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        activity.startActivityForResult(chooser, EasyImageConfig.REQ_SOURCE_CHOOSER);
    }

    /**
     * Handles the result of openChooserWithGallery; other request codes are ignored. The gallery
     * answers with the picture's Uri, the camera with none (it wrote the file it was given).
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            Callbacks callbacks) {
        if (requestCode != EasyImageConfig.REQ_SOURCE_CHOOSER) {
            return;
        }
        int type = preferences(activity).getInt(KEY_TYPE, 0);
        if (resultCode != Activity.RESULT_OK) {
            // The chooser does not say which source was cancelled; a photo file left behind (Android
            // itself creates it empty for targetSdk < 30) is reported as CAMERA so it gets deleted.
            callbacks.onCanceled(lastlyTakenButCanceledPhoto(activity) != null ? ImageSource.CAMERA
                    : ImageSource.GALLERY, type);
            return;
        }
        File photo = lastlyTakenButCanceledPhoto(activity);
        Uri uri = data == null ? null : data.getData();
        // Some cameras also answer with the Uri of the file they were given.
        if (uri == null || (photo != null && uri.equals(Uri.fromFile(photo)))) {
            if (photo != null && photo.length() > 0) {
                callbacks.onImagePicked(photo, ImageSource.CAMERA, type);
            } else {
                callbacks.onImagePickerError(new IOException("The camera returned no picture"), ImageSource.CAMERA, type);
            }
            return;
        }
        if (photo != null && photo.length() == 0) {
            // Android creates the camera's file when the chooser starts; the gallery was used.
            photo.delete();
        }
        try {
            callbacks.onImagePicked(copyToFile(activity, uri), ImageSource.GALLERY, type);
        } catch (IOException e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY, type);
        }
    }

    /**
     * The file the camera was last asked to write, or null if there is none on disk.
     */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = preferences(context).getString(KEY_LAST_CAMERA_PHOTO, null);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static File getImagesFolder(Context context) {
        SharedPreferences sp = preferences(context);
        String location = sp.getString(BundleKeys.FOLDER_LOCATION,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        File folder = new File(location, sp.getString(BundleKeys.FOLDER_NAME, DEFAULT_FOLDER_NAME));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    private static File copyToFile(Context context, Uri uri) throws IOException {
        File folder;
        if (preferences(context).getBoolean(BundleKeys.PUBLIC_TEMP, false)) {
            folder = getImagesFolder(context);
        } else {
            folder = context.getCacheDir();
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension));
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
        return file;
    }

    /**
     * Fluent settings returned by configuration(context); each call is saved at once.
     */
    public static class Configuration {

        private Context context;

        private Configuration(Context context) {
            this.context = context;
        }

        public Configuration setImagesFolderName(String folderName) {
            preferences(context).edit()
                    .putString(BundleKeys.FOLDER_NAME, folderName).commit();
            return this;
        }

        /**
         * Keeps pictures in the app's own external files dir (Android/data/&lt;package&gt;/files/Pictures)
         * instead of the public Pictures dir.
         */
        public Configuration saveInAppExternalFilesDir() {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir != null) {
                preferences(context).edit()
                        .putString(BundleKeys.FOLDER_LOCATION, dir.getAbsolutePath()).commit();
            }
            return this;
        }

        public Configuration setCopyExistingPicturesToPublicLocation(boolean copy) {
            preferences(context).edit()
                    .putBoolean(BundleKeys.PUBLIC_TEMP, copy).commit();
            return this;
        }
    }
}
