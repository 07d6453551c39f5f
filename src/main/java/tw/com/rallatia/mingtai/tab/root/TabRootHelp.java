/*
 * Same pattern as the other tab roots: on creation an Intent targeting HelpIndex, with no extras,
 * is passed to the inherited startActivityByControl.
 */
package tw.com.rallatia.mingtai.tab.root;

import android.os.Bundle;

import tw.com.rallatia.mingtai.fc.help.HelpIndex;
import tw.com.rallatia.mingtai.tab.RootActivity;
import tw.com.rallatia.mingtai.util.IntentBuilder;

public class TabRootHelp extends RootActivity {
    /**
     * 啟動Activity，直接指定目標Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentBuilder builder = new IntentBuilder();
        builder.setTargetClass(this, HelpIndex.class);
        startActivityByControl(builder.getIntent());
    }
}
