/*
 * Abstract origin of a bitmap, decoded with BitmapFactory options supplied by the caller.
 */
package tw.com.rallatia.mingtai.fc.crash.photo.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapSource {

    public abstract Bitmap decode(BitmapFactory.Options options);
}
