/*
 * A MapView that draws with the canvas density temporarily set to the one
 * DisplayMetrics.setToDefaults supplies, then puts the canvas's own density back.
 */
package tw.com.rallatia.mingtai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.google.android.maps.MapView;

/**
 * 外掛MapView.
 * <p/>
 * 將MapView的draw()方法讀圖縮放比例
 * 修訂成以預設比例去進行處理.
 */
public class ScaleMap extends MapView {

    public ScaleMap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleMap(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        // 記住DPI
        int canvasDensity = canvas.getDensity();
        // 建立一個預設的設置
        DisplayMetrics defDM = new DisplayMetrics();
        // A new DisplayMetrics is made on every draw call, and only its densityDpi is read.
        defDM.setToDefaults();
        // 設定成預設的DPI
        canvas.setDensity(defDM.densityDpi);
        // 原本的地圖繪圖方法
        super.draw(canvas);
        // 恢復原DPI
        canvas.setDensity(canvasDensity);
    }

}
