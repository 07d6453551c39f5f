/*
 * On creation, builds an Intent targeting PolicyIndex with the boolean extra kcfm set to true and
 * passes it to the inherited startActivityByControl; it is the only tab root here that adds an
 * extra.
 */
package tw.com.rallatia.mingtai.tab.root;

import android.os.Bundle;

import tw.com.rallatia.mingtai.fc.policy.PolicyIndex;
import tw.com.rallatia.mingtai.tab.RootActivity;
import tw.com.rallatia.mingtai.util.IntentBuilder;

public class TabRootPolicy extends RootActivity {
    /**
     * 啟動Activity，直接指定目標Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //啟動指定的Activity
        IntentBuilder builder = new IntentBuilder();
        builder.setTargetClass(this, PolicyIndex.class);
        builder.putBoolean("kcfm", true);
        startActivityByControl(builder.getIntent());
    }
}
