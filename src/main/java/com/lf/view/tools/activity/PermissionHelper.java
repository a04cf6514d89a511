/*
 * Runs Android runtime permission requests through a helper activity that shares its request state
 * with the static entry points through static fields. The static requestPermissions methods find
 * the still-denied permissions. On API 23 and above, if any are denied, they store the list, the
 * callback and any names, usages and necessity flag, then start this activity. Otherwise they
 * report every permission as granted straight away. The activity either explains the request with
 * name and usage rows or asks at once. Results arrive through onRequestPermissionsResult, or
 * through onResume after a visit to the app settings, and both paths end in checkRequestResult,
 * which reports through the callback and finishes.
 */
package com.lf.view.tools.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.lf.base.R;

import java.util.ArrayList;

public class PermissionHelper extends Activity {
	/**
	 * Static and shared with the running activity, so a later requestPermissions call replaces the
	 * callback of a request that has not yet reported.
	 */
	private static PermissionCallBack mCallBack;
	private static ArrayList<String> mPermissions;
	private static ArrayList<String> mNames;
	private static ArrayList<String> mUsage;
	/**
	 * When true, checkRequestResult keeps asking until everything is granted or the user gives up;
	 * when false it reports the granted and denied subsets once and finishes.
	 */
	private static boolean mNecessary=true;
	
	public interface PermissionCallBack {
		void onGetPermissions(ArrayList<String> permissions);
		void onRefusedPermissions(ArrayList<String> permissions);
	}
	
	/**
	 * Wraps the single values in one-element lists so that the list overload does all the work,
	 * which gives one name and usage row on screen.
	 */
	public static void requestPermissions(Context context, String permission, String name, String usage, PermissionCallBack call_back, boolean necessary) {
		ArrayList<String> names=new ArrayList<>();
		names.add(name);
		ArrayList<String> permissions=new ArrayList<>();
		permissions.add(permission);
		ArrayList<String> usages=new ArrayList<>();
		usages.add(usage);
		requestPermissions(context, permissions, names, usages, call_back, necessary);
	}
	
	public static void requestPermissions(Context context, ArrayList<String> permissions, ArrayList<String> names, ArrayList<String> usage, PermissionCallBack call_back, boolean necessary) {
		// Names, usages and necessity are stored only when a request will really be made, so a
		// call with nothing denied leaves the static fields unchanged.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M  && getDeniedPermissions(context, permissions).size()>0) {
			mNames=names;
			mUsage=usage;
			mNecessary=necessary;
		}
		requestPermissions(context, permissions, call_back);
	}

	public static void requestPermissions(Context context, ArrayList<String> permissions, PermissionCallBack call_back) {
		// Any exception thrown here, including one thrown by the callback itself, is dropped
		// without reporting.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (getDeniedPermissions(context, permissions).size() > 0) {
					mPermissions = permissions;
					mCallBack = call_back;
					Intent intent = new Intent();
					intent.setClass(context, PermissionHelper.class);
					// NEW_TASK lets a Context that is not an Activity start this activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				else
					call_back.onGetPermissions(permissions);
			}
			else
				call_back.onGetPermissions(permissions);
		} catch (Exception e) {
		}
	}
	
	/**
	 * The result is empty for a null list and below API 23; for example, a granted CAMERA and a
	 * denied location permission return only CAMERA here.
	 */
	public static ArrayList<String> getGotPermissions(Context context, ArrayList<String> permissions) {
		ArrayList<String> permissions_got=new ArrayList<>();
		if (permissions!=null) {
			for (String p : permissions) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (context.checkSelfPermission(p)==PackageManager.PERMISSION_GRANTED)
						permissions_got.add(p);
				}
			}
		}
		return permissions_got;
	}
	
	public static ArrayList<String> getDeniedPermissions(Context context, ArrayList<String> permissions) {
		ArrayList<String> permissions_denied=new ArrayList<>();
		if (permissions!=null) {
			for (String p : permissions) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (context.checkSelfPermission(p)!=PackageManager.PERMISSION_GRANTED)
						permissions_denied.add(p);
				}
			}
		}
		return permissions_denied;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity_permission);
		// Without names, the explanation layout is hidden and the system dialog is shown at once.
		// Request code 0x7f is used for every request and is never checked when the result
		// arrives.
		if (mNames==null || mNames.size()<=0) {
			findViewById(R.id.permission_layout_root).setVisibility(View.GONE);
			requestPermissions(mPermissions.toArray(new String[mPermissions.size()]), 0x7f);
		}
		
		// At most three name and usage rows are shown. mUsage needs an entry for each name shown.
		if (mNames!=null && mNames.size()>0) {
			((TextView) findViewById(R.id.permission_text_t1)).setText(mNames.get(0));
			((TextView) findViewById(R.id.permission_text_p1)).setText(mUsage.get(0));
		}
		if (mNames!=null && mNames.size()>1) {
			((TextView) findViewById(R.id.permission_text_t2)).setText(mNames.get(1));
			((TextView) findViewById(R.id.permission_text_p2)).setText(mUsage.get(1));
		}
		else
			findViewById(R.id.permission_layout_p2).setVisibility(View.GONE);
		if (mNames!=null && mNames.size()>2) {
			((TextView) findViewById(R.id.permission_text_t3)).setText(mNames.get(2));
			((TextView) findViewById(R.id.permission_text_p3)).setText(mUsage.get(2));
		}
		else
			findViewById(R.id.permission_layout_p3).setVisibility(View.GONE);
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Ignores grantResults and rereads the current grant state, so the same check also serves
		// the return from the settings screen.
		checkRequestResult();
	}
	
	/**
	 * Makes onResume recheck only after a settings visit, not on the first resume after onCreate.
	 */
	boolean resumeFromDetailSettings=false;
	@Override
	protected void onResume() {
		super.onResume();
		if (resumeFromDetailSettings) {
			resumeFromDetailSettings = false;
			checkRequestResult();
		}
	}
	
	private void checkRequestResult() {
		if (mNecessary) {
			if (getDeniedPermissions(this, mPermissions).size() > 0) {
				// The dialog cannot be dismissed, so the user must choose one of two buttons. The
				// negative button reports all of mPermissions as refused. The positive button asks
				// again or opens the settings.
				new AlertDialog.Builder(this)
						.setTitle("请您允许权限申请,否则部分功能将无法使用")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (mCallBack != null)
									mCallBack.onRefusedPermissions(mPermissions);
								PermissionHelper.this.finish();
							}
						})
						.setPositiveButton("去允许", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								doRequestPermissions();
							}
						})
						.setCancelable(false)
						.create()
						.show();
			} else {
				if (mCallBack != null)
					mCallBack.onGetPermissions(mPermissions);
				finish();
			}
		}
		else {
			// Both callbacks may fire in one pass, granted first; with two of three granted,
			// onGetPermissions gets two and onRefusedPermissions gets one.
			if (mCallBack != null) {
				ArrayList<String> permissions_got = getGotPermissions(this, mPermissions);
				if (permissions_got.size() > 0)
					mCallBack.onGetPermissions(permissions_got);
				ArrayList<String> permissions_denied = getDeniedPermissions(this, mPermissions);
				if (permissions_denied.size() > 0)
					mCallBack.onRefusedPermissions(permissions_denied);
			}
			finish();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	private void doRequestPermissions() {
		// Without any rationale to show, the user has to grant the permissions in the app settings
		boolean rerequest=true;
		ArrayList<String> permissions_denied=getDeniedPermissions(this, mPermissions);
		// The system dialog is requested again for all denied permissions if any one of them still
		// allows a rationale. The settings page is opened only when none of them do.
		for (String p:permissions_denied) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
				requestPermissions(permissions_denied.toArray(new String[permissions_denied.size()]), 0x7f);
				rerequest=false;
				break;
			}
			else
				rerequest=true;
		}
		if (rerequest) {
			// The package URI opens the details page for this app rather than the general
			// settings.
			Uri packageURI = Uri.parse("package:" + getPackageName());
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
			startActivity(intent);
			resumeFromDetailSettings = true;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared, but not on rotation, so the next request starts without stale state.
		// mNecessary goes back to its default of true.
		if (isChangingConfigurations())
			return;
		mCallBack=null;
		mPermissions=null;
		mNames=null;
		mNecessary=true;
	}

	/**
	 * Requests all stored permissions, then makes the layout INVISIBLE, which keeps its space,
	 * while onCreate uses GONE.
	 */
	public void ok(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			requestPermissions(mPermissions.toArray(new String[mPermissions.size()]), 0x7f);
		findViewById(R.id.permission_layout_root).setVisibility(View.INVISIBLE);
	}

	/**
	 * Reports every stored permission as refused without checking which ones are granted.
	 */
	public void cancel(View view) {
		mCallBack.onRefusedPermissions(mPermissions);
		finish();
	}
}
