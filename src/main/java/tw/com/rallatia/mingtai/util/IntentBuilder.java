/*
 * Fluent wrapper that fills one Intent: setTargetClass sets the component, and the put methods add
 * extras, each returning the builder so calls chain. getIntent hands back that same Intent object,
 * so later put calls still change it.
 */
package tw.com.rallatia.mingtai.util;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Activity.startActivity時，用來設定Intent
 */
public class IntentBuilder {

    private Intent intent;

    public IntentBuilder() {
        this.intent = new Intent();
    }

    public IntentBuilder(Intent intent) {
        this.intent = intent;
    }

    /**
     * Only matters when the Intent-taking constructor was given null; the put methods then create
     * a fresh Intent on first use.
     */
    private Intent ensureIntent() {
        if (intent == null) {
            intent = new Intent();
        }
        return intent;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * 設定目標Activity
     *
     * @param ctx Context
     * @param cls 目標Activity
     * @return this
     */
    public IntentBuilder setTargetClass(Context ctx, Class<?> cls) {
        intent.setClass(ctx, cls);
        return this;
    }

    /**
     * Java的Object物件
     *
     * @param name  傳遞名稱
     * @param value 傳遞物件
     * @return this
     */
    public IntentBuilder putSerializable(String name, Serializable value) {
        ensureIntent().putExtra(name, value);
        return this;
    }

    public IntentBuilder putString(String name, String value) {
        ensureIntent().putExtra(name, value);
        return this;
    }

    public IntentBuilder putBoolean(String name, boolean value) {
        ensureIntent().putExtra(name, value);
        return this;
    }
}
