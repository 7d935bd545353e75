/*
 * Saves bitmaps as JPEG files in a test folder under the public Pictures directory and asks the
 * media scanner to index each one. downloadAndSave fetches a bitmap with Glide first and hands it
 * to saveImage, which goes straight to saveImageToGallery.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.UUID;

public class ImageUtils {

    public static void saveImage(Context context, Bitmap bitmap) {
        saveImageToGallery(context, bitmap);
    }

    public static void scanFile(Context context, String filePath) {
        // The broadcast asks the media scanner to index the file at filePath so gallery apps can
        // list it.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // A random UUID in the name keeps each save from overwriting an earlier one.
        String fileName = "JPEG_down" + UUID.randomUUID()
                + ".jpg";
        File path = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES) + "/test");
        String saveImagePath = null;
        // An existing folder is reused. If mkdirs or the write fails, nothing is scanned, and a null
        // path is logged.
        boolean isDirectoryCreated = path.exists() ? true : path
                .mkdirs();
        if (isDirectoryCreated) {
            File imageFile = new File(path, fileName);

            saveImagePath = imageFile.getAbsolutePath();
            try {
                OutputStream fout = new FileOutputStream(imageFile);
                // Quality 100 is the maximum JPEG quality; scanning runs only after the stream
                // closes without an exception.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.close();
                scanFile(context, saveImagePath);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed write resets the path to null, so the log below shows null rather than
                // a file that may be incomplete.
                saveImagePath = null;
            }
        }
        LogUtils.d("ImageUtils", "saveImage saveImagePath:" + saveImagePath);
    }

    public static void downloadAndSave(final Context context, String url) {
        Glide.with(context).asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        saveImage(context, resource);
                    }
                });
    }
}
