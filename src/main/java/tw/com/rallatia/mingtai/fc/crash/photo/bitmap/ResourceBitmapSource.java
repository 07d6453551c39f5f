/*
 * Decodes a bitmap from an app resource id, passing the caller's options to
 * BitmapFactory.decodeResource.
 */
package tw.com.rallatia.mingtai.fc.crash.photo.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ResourceBitmapSource extends BitmapSource {

    /**
     * Held only to reach getResources when decode runs.
     */
    private Context context;
    private int resourceId;

    public ResourceBitmapSource(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
    }
}
