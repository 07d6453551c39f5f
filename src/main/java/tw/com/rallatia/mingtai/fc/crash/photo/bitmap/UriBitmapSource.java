/*
 * Decodes a bitmap from a Uri by reading only its path component as a file, so the Uri must name a
 * local file path.
 */
package tw.com.rallatia.mingtai.fc.crash.photo.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class UriBitmapSource extends BitmapSource {

    private Uri uri;

    public UriBitmapSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }
}
