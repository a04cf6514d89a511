/*
 * Likewise empty: it inherits everything from BaseActivity and adds nothing.
 */
package com.my.ui;

public class BaseTitleDarkActivity extends BaseActivity {
}
