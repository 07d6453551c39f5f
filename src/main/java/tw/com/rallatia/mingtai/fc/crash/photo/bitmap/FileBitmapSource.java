/*
 * Decodes a bitmap from a filesystem path by passing the stored path and the caller's options to
 * BitmapFactory.decodeFile.
 */
package tw.com.rallatia.mingtai.fc.crash.photo.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FileBitmapSource extends BitmapSource {

    private String path;

    public FileBitmapSource(String path) {
        this.path = path;
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }
}
