/*
 * Base activity that, once the framework's onCreate has run, stores itself in a package-visible
 * field that subclasses in this package can read.
 */
package com.calribex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class BaseActivity extends Activity {

        Activity baseActivity;
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            baseActivity=this;
        }
}
