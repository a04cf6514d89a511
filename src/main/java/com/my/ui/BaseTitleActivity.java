/*
 * An empty subclass of BaseActivity that adds no members of its own.
 */
package com.my.ui;

public class BaseTitleActivity extends BaseActivity {
}
