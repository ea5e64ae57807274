/*
 * An Activity subclass that declares no members of its own.
 */
package com.h5.activity;

import android.app.Activity;

public class BaseActivity extends Activity
{
}
