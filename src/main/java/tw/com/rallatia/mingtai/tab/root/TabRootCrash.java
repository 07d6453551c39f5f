/*
 * On creation, builds an Intent whose target class is CrashIndex and passes it to the inherited
 * startActivityByControl; the builder adds no extras, so the target receives only the class.
 */
package tw.com.rallatia.mingtai.tab.root;

import android.os.Bundle;

import tw.com.rallatia.mingtai.fc.crash.CrashIndex;
import tw.com.rallatia.mingtai.tab.RootActivity;
import tw.com.rallatia.mingtai.util.IntentBuilder;

/**
 * 當機回報
 */
public class TabRootCrash extends RootActivity {
    /**
     * 啟動Activity，直接指定目標Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //啟動指定的Activity
        IntentBuilder builder = new IntentBuilder();
        builder.setTargetClass(this, CrashIndex.class);
        startActivityByControl(builder.getIntent());
    }
}
