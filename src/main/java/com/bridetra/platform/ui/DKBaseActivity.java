package com.bridetra.platform.ui;

import android.app.Activity;

/**
 * 平台页面的基类
 */
public class DKBaseActivity extends Activity {
}
