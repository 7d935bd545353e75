/*
 * Helpers for fetching, decoding, compressing and saving share images. Saving flows from
 * saveShareImage to saveToPictures, which resolves the app's external pictures directory, and then
 * to writeShareImage. writeShareImage writes a fixed share.png there, so each save replaces the
 * previous one, and an empty string signals failure. compressBitmap works on its own: it
 * center-crops to a target size and lowers JPEG quality until the bytes fit a kilobyte limit.
 * fetchImageFile wraps a blocking download in a deferred Single.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;

import com.bumptech.glide.Glide;

import reader.notify.AppHolder;
import app.util2.LogUtils;
import app.util2.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import io.reactivex.Single;

public class BitmapUtils {

    /**
     * Nothing runs until subscription, and get() then blocks the subscribing thread.
     * Integer.MIN_VALUE for both sides is Glide's request for the original size, and download
     * failures surface as the Single's error.
     */
    public static Single<File> fetchImageFile(final String url) {
        return Single.fromCallable(new Callable<File>() {
            @Override
            public File call() throws InterruptedException, ExecutionException {
                return Glide.with(AppHolder.context)
                        .download(url)
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
            }
        });
    }

    /**
     * BitmapFactory returns null when the file cannot be decoded.
     */
    public static Bitmap decodeFile(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * Share特化工具
     * @param bitmap 分享的图片对应于Bitmap
     * @return 返回分享得图片从Bitmap保存到本地出的本地路径
     */
    public static String saveShareImage(Bitmap bitmap) {
        return saveToPictures(bitmap);
    }

    /**
     * @param path   图片保存的地址
     * @param bitmap 图片位图的数据
     * @return 返回图片保存到本地的路径
     */
    public static String writeShareImage(String path, Bitmap bitmap) {

        // Creates the whole directory chain when it is missing.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Appends a separator only when it is absent, so "/a/data" becomes "/a/data/" and the
        // image path becomes "/a/data/share.png".
        path += path.endsWith(File.separator) ? "" : File.separator;

        // save image
        String name = "share";
        String format = ".png";

        String imgPath = path + name + format;
        File imageFile = new File(imgPath);
        // Removes the earlier share.png so the new image replaces it.
        if (imageFile.exists()) {
            imageFile.delete();
        }

        // write to disk
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            if (!StringUtils.isEmpty(name + format)) {
                if (format.equals(format.toLowerCase())) {
                    // PNG is lossless, so the quality argument of 0 does not reduce fidelity.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
                }
                return imgPath;
            }
            return "";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for a null or recycled bitmap or on any exception. Otherwise it returns the
     * JPEG bytes of a center-cropped width by height copy.
     */
    public static byte[] compressBitmap(final Bitmap bitmap, int width, int height,
            int maxSizeKb) {

        if (bitmap == null || bitmap.isRecycled()) {
            LogUtils.info("BitmapUtils", "bitmap2Bytes  ==> bitmap == null or bitmap.isRecycled()");
            return null;
        }

        ByteArrayOutputStream baos = null;
        Bitmap bitmapResized = null;
        byte[] result = null;

        try {
            baos = new ByteArrayOutputStream();
            bitmapResized = ThumbnailUtils.extractThumbnail(bitmap, width, height);

            int options = 100;
            bitmapResized.compress(Bitmap.CompressFormat.JPEG, options, baos);
            result = baos.toByteArray();

            // 逐步降低质量直到不超过 maxSizeKb KB，质量降到 0 时停止
            while (result.length / 1024 > maxSizeKb && options > 0) {
                // The buffer is reset before each pass so it holds only the latest encoding.
                baos.reset();

                options -= 10;
                int optionsFinal = options < 0 ? 0 : options;
                bitmapResized.compress(Bitmap.CompressFormat.JPEG, optionsFinal, baos);
                result = baos.toByteArray();
            }

            LogUtils.info("BitmapUtil", "bitmapToBytes options: " + options);

            // The resized copy is recycled once its bytes have been copied out.
            bitmapResized.recycle();

        } catch (Exception e) {
            LogUtils.error("BitmapUtil", e.toString());
            return null;
        } finally {

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

   

    /**
     * 保存到应用外部存储的图片目录下
     *
     * @param bitmap
     * @return
     */
    public static String saveToPictures(Bitmap bitmap) {

        if (null == bitmap) {
            return "";
        }

        Context context = AppHolder.context.getApplicationContext();
        // This is null when shared storage is unavailable, and that case and a missing directory
        // both give an empty result.
        File sdCardDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        if (sdCardDir == null || !sdCardDir.exists()) {
            return "";
        }

        // 保存到图片目录下的 data 子目录中去
        File saveDir = new File(sdCardDir.getPath() + "/SampleImages/data");
        // A plain file at this path is deleted so the directory can be made in its place.
        if (!saveDir.isDirectory()) {
            saveDir.delete();
            saveDir.mkdirs();
        }

        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        return writeShareImage(saveDir.getPath(), bitmap);

    }

    /**
     * Does nothing when the path does not exist, and the result of delete is ignored.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
