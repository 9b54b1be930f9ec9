/*
 * Builds and shows a popup at the bottom of a window that holds the menu items as a grid of
 * icon-and-caption cells, and reports a tapped cell's item to a listener. The caller hands in the
 * items with setMenuItems and then calls show(v), which picks the items-per-line count for the
 * current orientation and inflates one TableRow for each run of that many cells. mPopupWindow is
 * the shared state: it is non-null only between show and hide. isShowing reads it, so a second
 * show and setMenuItems are both refused while the menu is open.
 */
package map.magicmemo;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The app's own menu: a popup at the bottom of the screen with one icon and caption per item,
 * a fixed number of items to a line for each orientation.
 */
public class CustomMenu {

	/**
	 * Gets the tapped item object itself, so getId can tell the cells apart; when mHideOnSelect is
	 * true it is called after the popup has been hidden.
	 */
	public interface OnMenuItemSelectedListener {
		public void MenuItemSelectedEvent(CustomMenuItem selection);
	}

	private Context mContext;
	private OnMenuItemSelectedListener mListener;
	private LayoutInflater mLayoutInflater;
	private ArrayList<CustomMenuItem> mMenuItems = new ArrayList<CustomMenuItem>();
	/**
	 * Set by show and reset to null by hide, so each show builds a new popup from the current
	 * items.
	 */
	private PopupWindow mPopupWindow = null;
	private boolean mHideOnSelect = true;
	/**
	 * Used as a divisor in show, so both counts must be positive; zero makes i % perLine throw
	 * ArithmeticException.
	 */
	private int mItemsPerLineInPortraitOrientation = 4;
	private int mItemsPerLineInLandscapeOrientation = 8;

	public CustomMenu(Context context, OnMenuItemSelectedListener listener, LayoutInflater lo) {
		mContext = context;
		mListener = listener;
		mLayoutInflater = lo;
	}

	public boolean isShowing() {
		return mPopupWindow != null && mPopupWindow.isShowing();
	}

	public void setHideOnSelect(boolean doHideOnSelect) {
		mHideOnSelect = doHideOnSelect;
	}

	public void setItemsPerLineInPortraitOrientation(int count) {
		mItemsPerLineInPortraitOrientation = count;
	}

	public void setItemsPerLineInLandscapeOrientation(int count) {
		mItemsPerLineInLandscapeOrientation = count;
	}

	/** The items may not change while the menu is open. */
	public void setMenuItems(ArrayList<CustomMenuItem> items) throws Exception {
		// Throws rather than swapping the list, because the open popup's cells were built from the
		// old items.
		if (isShowing()) {
			throw new Exception("The menu items may not be changed while the menu is showing.");
		}
		mMenuItems = items;
	}

	/** Opens the menu at the bottom of the window that v belongs to. */
	public void show(View v) {
		// Returns early, so a second show while open does nothing and an empty item list shows no
		// popup.
		if (isShowing() || mMenuItems.isEmpty()) {
			return;
		}
		int perLine = mItemsPerLineInPortraitOrientation;
		// The orientation is read each time the menu opens, so an already open popup keeps its
		// layout after rotation.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			perLine = mItemsPerLineInLandscapeOrientation;
		}

		View menu = mLayoutInflater.inflate(R.layout.custom_menu, null);
		TableLayout table = (TableLayout) menu.findViewById(R.id.custom_menu_table);
		TableRow row = null;
		for (int i = 0; i < mMenuItems.size(); i++) {
			// A new centred row starts every perLine items; with 4 per line and 6 items, the rows
			// hold 4 and 2 cells.
			if (i % perLine == 0) {
				row = new TableRow(mContext);
				row.setGravity(Gravity.CENTER_HORIZONTAL);
				table.addView(row);
			}
			// Final so that each click listener keeps its own item rather than the loop index.
			final CustomMenuItem item = mMenuItems.get(i);
			// The row is passed only for layout params and the cell is not attached yet;
			// row.addView below adds it.
			View cell = mLayoutInflater.inflate(R.layout.custom_menu_item, row, false);
			((ImageView) cell.findViewById(R.id.custom_menu_item_icon)).setImageResource(item.getImageResourceId());
			((TextView) cell.findViewById(R.id.custom_menu_item_caption)).setText(item.getCaption());
			cell.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Hiding first clears mPopupWindow, so a listener that calls show again is not
					// stopped by isShowing.
					if (mHideOnSelect) {
						hide();
					}
					mListener.MenuItemSelectedEvent(item);
				}
			});
			row.addView(cell);
		}

		// Full width, height wrapped to the rows, and not focusable.
		mPopupWindow = new PopupWindow(menu, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	public void hide() {
		// Calling hide when no popup is open does nothing.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
}
