/*
 * Finds the app's launcher activity the way a home screen does, starts it on Robolectric and
 * prints the text of its memo table, followed by the message of any alert dialog still showing.
 * texts flattens a view tree into one line of text for each table row.
 */
package map.magicmemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app on Robolectric as a phone's launcher does (README: "Start the app") and prints
 * what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// setPackage limits the lookup to this app's own launcher entry.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
		// Makes the intent explicit, so the activity gets the same intent the launcher would send.
		launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// setup drives the activity through creation to resumed, so its start-up work and dialogs
		// have run before the table is read.
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(info.activityInfo.name), launch).setup().get();

		System.out.println("== " + info.activityInfo.name + " ==");
		TableLayout memos = (TableLayout) activity.findViewById(R.id.memos);
		for (int i = 0; i < memos.getChildCount(); i++) {
			// trim drops the trailing space that texts adds, and rows with no text are skipped.
			String line = texts(memos.getChildAt(i)).trim();
			if (!line.isEmpty()) {
				System.out.println(line);
			}
		}
		// Only a dialog that is still showing is printed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("[dialog] " + shadowOf(dialog).getMessage());
		}
	}

	/**
	 * Walks the tree depth-first and adds a space after each TextView: a row holding "a" and "b"
	 * gives "a b ".
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		String s = "";
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s += texts(((ViewGroup) v).getChildAt(i));
			}
		}
		return s;
	}
}
