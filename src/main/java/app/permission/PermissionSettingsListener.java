/*
 * Button handlers for a dialog shown when permissions are denied. The positive button opens this
 * app's system settings page and then saves the request (permissions, activity class and listener)
 * in the checker's pending fields. The negative button passes the activity and extras to
 * PermissionChecker.handleDenied.
 */
package app.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.brirator.core.common.util.permission.PermissionChecker;
import com.brirator.core.widget.LyDialog;

import java.util.Map;

public class PermissionSettingsListener extends LyDialog.DialogListener
{
	@Override
	public void onDialogPositiveClick(DialogInterface dialog)
	{
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The "package:" URI tells ACTION_APPLICATION_DETAILS_SETTINGS which app's details page to
		// open, here the one named by the activity's package.
		intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
		this.activity.startActivity(intent);
		
		// The pending fields are filled only after startActivity returns, and they overwrite any
		// earlier pending request.
		this.checker.pendingPermissions = this.permissions;
		this.checker.pendingActivityClass = this.activity.getClass();
		this.checker.pendingListener = this.listener;
	}
	
	@Override
	public void onDialogNegativeClick(DialogInterface dialog)
	{
		// Extras are passed through to handleDenied unchanged.
		PermissionChecker.handleDenied(this.checker, this.activity, this.extras);
	}
	
	public final PermissionChecker checker;
	public final Activity activity;
	public final String[] permissions;
	public final PermissionChecker.PermissionListener listener;
	public final Map extras;
	
	public PermissionSettingsListener(PermissionChecker checker, Activity activity, String[] permissions, PermissionChecker.PermissionListener listener, Map extras)
	{
		this.checker = checker;
		this.activity = activity;
		this.permissions = permissions;
		this.listener = listener;
		this.extras = extras;
	}
}
