/*
 * Drives the app's screens through clicks and key presses the way a user does, and checks what
 * each job leaves in the DBAdapter config and memo tables. The helpers copy Android's navigation:
 * follow builds the activity that was started last from its intent, close hands a finished child's
 * result to main, and reload follows main's restart of itself, because main finishes and
 * relaunches after each result. row and memos read main's memo table, which holds four rows per
 * memo. Each test therefore chains start, click, follow and close in the order the app performs
 * them.
 */
package map.magicmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of the app, driven from main as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class MagicMemoTest {
	static final String WELCOME = "Welcome to MagicMemo! You can edit this memo by clicking on the pencil icon on the top left.";
	/**
	 * Full ARGB values, compared with the ColorDrawable colour of the layouts; scheme 1 gives
	 * PURPLE_BG and scheme 2 gives BROWN_BG.
	 */
	static final int PURPLE_BG = 0xFF87758E, BROWN_BG = 0xFF815023, MEMO_BG = 0xFFDFE293;

	// ---- helpers ----

	static main start() {
		// setup runs the full start-up, so the database seeding, the usage count and any dialogs
		// happen inside start.
		return Robolectric.buildActivity(main.class).setup().get();
	}

	static DBAdapter db() {
		// The adapter comes back already open; callers close it, as config and setConfig do.
		return new DBAdapter(RuntimeEnvironment.getApplication()).open();
	}

	static String config(String field) {
		DBAdapter db = db();
		String value = db.getConfig(field);
		db.close();
		return value;
	}

	static void setConfig(String field, String value) {
		DBAdapter db = db();
		db.setConfig(field, value);
		db.close();
	}

	/** Builds the activity that from started last, with the intent it was started with, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// Consumes the queued intent and fails if a different activity was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands the closed child's result back to main, which then reloads itself. */
	static main close(main parent, Activity child) {
		// The child must have called finish; its result code goes back with no data intent.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
		return reload(parent);
	}

	static main reload(main old) {
		// main restarts by finishing and starting a new main, so the old instance must be
		// finishing.
		assertTrue(old.isFinishing());
		return follow(old, main.class);
	}

	/** The memo rows of main's table: header, line, text, gap for each memo. */
	static ViewGroup row(main m, int memo, int part) {
		// Row index is memo * 4 + part; the text row of memo 2 is child 10.
		return (ViewGroup) ((TableLayout) m.findViewById(R.id.memos)).getChildAt(memo * 4 + part);
	}

	static List<String> memos(main m) {
		List<String> texts = new ArrayList<String>();
		// Whole groups of four rows only, so a table with no memos gives an empty list.
		for (int i = 0; i < ((TableLayout) m.findViewById(R.id.memos)).getChildCount() / 4; i++) {
			// Text row, then its first child, then that child's first child, whose first child is
			// the memo's TextView.
			ViewGroup inner = (ViewGroup) ((ViewGroup) row(m, i, 2).getChildAt(0)).getChildAt(0);
			texts.add(((TextView) inner.getChildAt(0)).getText().toString());
		}
		return texts;
	}

	static void idle() {
		// Runs work posted to the main looper, such as dialog button handlers and the scroll
		// restore after a reload.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int colour(View v) {
		// Throws ClassCastException if the background is not a plain colour.
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	static PopupWindow pressMenu(main m) {
		// Only ACTION_DOWN is sent; main toggles the menu on it, as the second press in
		// menuKeyOpensTheMenuAndHidesItAgain shows.
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The menu cells in the order shown. */
	static List<View> menuCells(PopupWindow popup) {
		List<View> cells = new ArrayList<View>();
		ViewGroup table = (ViewGroup) popup.getContentView().findViewById(R.id.custom_menu_table);
		// Row by row, so the index matches the item order: About is 0 and Settings is 1.
		for (int r = 0; r < table.getChildCount(); r++) {
			for (int c = 0; c < ((ViewGroup) table.getChildAt(r)).getChildCount(); c++) {
				cells.add(((ViewGroup) table.getChildAt(r)).getChildAt(c));
			}
		}
		return cells;
	}

	// ---- jobs ----

	@Test
	public void firstStartSeedsDatabaseWelcomesAndCountsEveryStart() {
		main m = start();
		assertEquals("1", config("version_code"));
		assertEquals("1.0", config("version_name"));
		assertEquals("1", config("usage_counter"));
		assertEquals("Purple", config("cs1_name"));
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Thank you for installing MagicMemo."));
		assertEquals(Arrays.asList(WELCOME), memos(m));
		assertEquals(PURPLE_BG, colour(m.findViewById(R.id.mainLayout)));
		assertEquals(MEMO_BG, colour(row(m, 0, 0)));

		// Clears the recorded dialogs so the null check sees only what the second start shows.
		ShadowDialog.reset();
		start();
		assertEquals("2", config("usage_counter"));
		assertNull(ShadowDialog.getLatestDialog());
		// The config lookups of both starts leave no cursor open.
		assertFalse(ShadowCloseGuard.getErrors().toString().contains("Cursor"));
	}

	@Test
	public void newMemoIsStoredAndListedFirst() {
		DBAdapter db = db();
		// Removes the welcome memo and adds one with an early timestamp, so the new memo should be
		// listed before it.
		db.deleteMemo(1);
		db.insertMemo("1000000000", "Older memo");
		db.close();
		main m = start();

		m.findViewById(R.id.btnCreate).performClick();
		ViewMemo v = follow(m, ViewMemo.class);
		assertEquals("new", v.getIntent().getStringExtra("action"));
		// English locale, three leading spaces for the date, and HH:MM followed by two spaces for
		// the time.
		assertEquals("   " + new SimpleDateFormat("d/MM/yyyy  EEE", Locale.ENGLISH).format(new Date()),
				((TextView) v.findViewById(R.id.memoDate)).getText().toString());
		assertTrue(((TextView) v.findViewById(R.id.memoTime)).getText().toString().matches("\\d\\d:\\d\\d  "));
		EditText text = (EditText) v.findViewById(R.id.memoText);
		assertEquals("Your message goes here..", text.getHint().toString());
		text.setText("Buy milk");
		v.findViewById(R.id.btnSave).performClick();

		m = close(m, v);
		assertEquals(Arrays.asList("Buy milk", "Older memo"), memos(m));
	}

	@Test
	public void emptyNewMemoAndCancelStoreNothing() {
		main m = start();
		m.findViewById(R.id.btnCreate).performClick();
		ViewMemo v = follow(m, ViewMemo.class);
		// Saving with no text stores nothing.
		v.findViewById(R.id.btnSave).performClick();
		m = close(m, v);
		assertEquals(Arrays.asList(WELCOME), memos(m));

		m.findViewById(R.id.btnCreate).performClick();
		v = follow(m, ViewMemo.class);
		((EditText) v.findViewById(R.id.memoText)).setText("Not kept");
		// Cancel discards text that was typed.
		v.findViewById(R.id.btnCancel).performClick();
		m = close(m, v);
		assertEquals(Arrays.asList(WELCOME), memos(m));
	}

	@Test
	public void editShowsTheMemoAndStoresTheNewText() {
		main m = start();
		// Header children as used here: 0 opens the editor, 1 is the date, 2 is the time and 3
		// deletes.
		row(m, 0, 0).getChildAt(0).performClick();
		ViewMemo v = follow(m, ViewMemo.class);
		assertEquals("edit", v.getIntent().getStringExtra("action"));
		assertEquals(((TextView) row(m, 0, 0).getChildAt(1)).getText().toString(),
				((TextView) v.findViewById(R.id.memoDate)).getText().toString());
		assertEquals(((TextView) row(m, 0, 0).getChildAt(2)).getText().toString(),
				((TextView) v.findViewById(R.id.memoTime)).getText().toString());
		EditText text = (EditText) v.findViewById(R.id.memoText);
		assertEquals(WELCOME, text.getText().toString());
		text.setText("Edited");
		v.findViewById(R.id.btnSave).performClick();

		m = close(m, v);
		assertEquals(Arrays.asList("Edited"), memos(m));
	}

	@Test
	public void deleteAsksAndOnlyYesRemoves() {
		main m = start();
		row(m, 0, 0).getChildAt(3).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete Memo? ", message(ask));
		// No leaves main running and keeps the memo; idle lets the click handler run first.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(m.isFinishing());
		DBAdapter db = db();
		assertEquals(1, db.getMemoEntries());
		db.close();

		row(m, 0, 0).getChildAt(3).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Yes deletes the memo and makes main restart, leaving an empty table.
		m = reload(m);
		assertEquals(Arrays.asList(), memos(m));
	}

	@Test
	public void menuKeyOpensTheMenuAndHidesItAgain() {
		main m = start();
		PopupWindow popup = pressMenu(m);
		assertTrue(popup.isShowing());
		List<View> cells = menuCells(popup);
		assertEquals(2, cells.size());
		String[] captions = { "About", "Settings" };
		int[] icons = { R.drawable.icon_about, R.drawable.icon_settings };
		for (int i = 0; i < 2; i++) {
			assertEquals(captions[i], ((TextView) cells.get(i).findViewById(R.id.custom_menu_item_caption)).getText().toString());
			ImageView icon = (ImageView) cells.get(i).findViewById(R.id.custom_menu_item_icon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		pressMenu(m);
		assertFalse(popup.isShowing());
	}

	@Test
	public void aboutShowsVersionOnSchemeBackground() {
		main m = start();
		PopupWindow popup = pressMenu(m);
		menuCells(popup).get(0).performClick();
		// With hide-on-select left at its default, the popup closes before About opens.
		assertFalse(popup.isShowing());
		About a = follow(m, About.class);
		assertTrue(((TextView) a.findViewById(R.id.aboutText)).getText().toString().contains("MagicMemo v1.0\n"));
		assertEquals(PURPLE_BG, colour(a.findViewById(R.id.aboutLayout)));
	}

	@Test
	public void settingsButtonsStoreTheSchemeThatMainThenUses() {
		main m = start();
		menuCells(pressMenu(m)).get(1).performClick();
		Settings s = follow(m, Settings.class);
		s.findViewById(R.id.btnSetColour2).performClick();
		// The scheme is stored as soon as the button is pressed, before Settings closes.
		assertEquals("2", config("colour_scheme"));
		m = close(m, s);
		assertEquals(BROWN_BG, colour(m.findViewById(R.id.mainLayout)));

		menuCells(pressMenu(m)).get(1).performClick();
		s = follow(m, Settings.class);
		// Settings itself uses the stored scheme's background.
		assertEquals(BROWN_BG, colour(s.findViewById(R.id.settingsLayout)));
		s.findViewById(R.id.btnSetColour1).performClick();
		m = close(m, s);
		assertEquals(PURPLE_BG, colour(m.findViewById(R.id.mainLayout)));
	}

	@Test
	public void upgradeNoticeStoresNewVersionAndDismissesItself() throws Exception {
		start();
		// An older stored version makes the next start rewrite both version values and show the
		// notice.
		setConfig("version_code", "7");
		setConfig("version_name", "0.9");
		start();
		assertEquals("1", config("version_code"));
		assertEquals("1.0", config("version_name"));
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertTrue(message(notice).contains("What's new in version 1.0:"));

		// The app's own Timer dismisses the notice after 50 s of real time.
		long until = System.nanoTime() + 60_000_000_000L;
		// Waits on real time with a 60 s limit, and idles every 500 ms so work posted by the Timer
		// can run.
		while (notice.isShowing() && System.nanoTime() < until) {
			Thread.sleep(500);
			idle();
		}
		assertFalse(notice.isShowing());
	}

	@Test
	public void thankYouShowsOnTheHundredthStartOnly() {
		setConfig("version_code", "1");
		// A current version_code means no upgrade notice; the counter then goes 99 with no dialog,
		// 100 with the thanks and 101 with none.
		setConfig("usage_counter", "98");
		start();
		assertNull(ShadowDialog.getLatestDialog());
		start();
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Thanks for using MagicMemo."));
		ShadowDialog.reset();
		start();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("101", config("usage_counter"));
	}

	@Test
	public void scrollPositionComesBackAfterReload() {
		DBAdapter db = db();
		// Twelve more memos make the list tall enough for a scroll of 300.
		for (int i = 0; i < 12; i++) {
			db.insertMemo(Integer.toString(1000000000 + i), "Memo " + i);
		}
		db.close();
		main m = start();
		ScrollView sv = (ScrollView) m.findViewById(R.id.memoScroll);
		sv.scrollTo(0, 300);
		assertEquals(300, sv.getScrollY());

		row(m, 5, 0).getChildAt(0).performClick();
		ViewMemo v = follow(m, ViewMemo.class);
		v.findViewById(R.id.btnCancel).performClick();
		m = close(m, v);
		// The saved position is put back by posted work, so idle runs before the check.
		idle();
		assertEquals(300, ((ScrollView) m.findViewById(R.id.memoScroll)).getScrollY());
	}
}
