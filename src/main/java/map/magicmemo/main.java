/*
 * Builds the app's start screen from the memo database. onCreate bumps a usage counter, compares
 * the stored version code with the installed one to pick a welcome or what's-new dialog, copies
 * the chosen colour scheme's hex strings into GlobalSettings, then adds four table rows for each
 * memo. The new, edit and Settings paths start other activities for a result. A RESULT_CANCELED
 * result or a confirmed delete finishes this activity and starts it again, so the whole list is
 * rebuilt. The static scrollpos carries the scroll offset across those restarts, and the menu key
 * toggles a CustomMenu whose About and Settings picks arrive in MenuItemSelectedEvent.
 */
package map.magicmemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the CustomMenu listener and passes itself when the menu is built, so item taps come
 * back through MenuItemSelectedEvent.
 */
public class main extends Activity implements CustomMenu.OnMenuItemSelectedListener {
	
	private CustomMenu mMenu;
	/**
	 * These ids are given to the menu items in loadMenuItems and matched again in the switch of
	 * MenuItemSelectedEvent, so the two places must stay in step.
	 */
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;
	
	/**
	 * Built with the activity as context; every use below wraps its calls in open() and close()
	 * rather than holding the database open.
	 */
	DBAdapter dba = new DBAdapter(this);
    /**
     * Static so the value outlives the finish-and-restart cycle; a fresh instance reads it after
     * layout to scroll back to where the user tapped.
     */
    static Integer scrollpos = 0; 
    ScrollView sv; 
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);                 

        sv = (ScrollView) findViewById(R.id.memoScroll); 
        
        
        String instAppVersionName = null;
        Integer instAppVersionCode = null;
        PackageInfo pinfo = null;
		// Reads the installed package's version code and name, which are compared with and written
		// into the config table below.
		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        instAppVersionCode = pinfo.versionCode;
        instAppVersionName = pinfo.versionName;      
        
        
        dba.open();
        
        // get usage counter
        Integer usage_counter =  Integer.parseInt(dba.getConfig("usage_counter")) ; 
        // Runs on every onCreate, including the self-restarts after a delete or a cancelled child
        // activity, so it counts screen builds, not just launches.
        usage_counter++;
        dba.setConfig("usage_counter", Integer.toString( usage_counter ));
        // ---
        
        
        Integer db_app_version_code =  Integer.parseInt(dba.getConfig("version_code"));
        
        Integer show_welcome = 0;
        Integer show_whatsnew = 0;
        
        // A stored version code of 0 marks a first run, and a different non-zero code marks an
        // upgrade. In both cases the installed code and name are written back, so each dialog
        // shows once per install or version.
        if (db_app_version_code == 0){
        	// first install!
        	show_welcome = 1; 
        	// Integer.toString on the Integer unboxes it, and the stored string is read back with
        	// Integer.parseInt on the next start.
        	dba.setConfig("version_code", Integer.toString(instAppVersionCode) );
        	dba.setConfig("version_name", instAppVersionName);
        }else if (!db_app_version_code.equals(instAppVersionCode) ){
        	// old version has been updated
        	show_whatsnew = 1;
        	dba.setConfig("version_code", Integer.toString(instAppVersionCode) );
        	dba.setConfig("version_name", instAppVersionName);
        }


        //----- get config from DB
        String colour_scheme = dba.getConfig("colour_scheme");        
        // Keys are built as "cs" plus the scheme value plus a suffix, so scheme "2" reads
        // "cs2_app_bg", "cs2_btn_top" and so on. Each value is kept as a hex string and turned
        // into a colour wherever it is applied.
        GlobalSettings.app_bg_colour = dba.getConfig("cs" + colour_scheme + "_app_bg");
        GlobalSettings.btn_top_colour = dba.getConfig("cs" + colour_scheme + "_btn_top");
        GlobalSettings.btn_bot_colour = dba.getConfig("cs" + colour_scheme + "_btn_bot");
        GlobalSettings.btn_border_colour = dba.getConfig("cs" + colour_scheme + "_btn_border");
        GlobalSettings.btn_text_colour = dba.getConfig("cs" + colour_scheme + "_btn_text");
        GlobalSettings.memo_bg_colour = dba.getConfig("cs" + colour_scheme + "_memo_bg");
        GlobalSettings.date_text_colour = dba.getConfig("cs" + colour_scheme + "_date_text");
        GlobalSettings.memo_topline_colour = dba.getConfig("cs" + colour_scheme + "_memo_topline");
        GlobalSettings.memo_textline_colour = dba.getConfig("cs" + colour_scheme + "_memo_textline");
        GlobalSettings.memo_text_colour = dba.getConfig("cs" + colour_scheme + "_memo_text");      
        dba.close();

        
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        // The hex string is parsed as base 16, and 16777216 (0x1000000) is subtracted. For
        // "ff0000" that gives 16711680 - 16777216 = -65536, which is 0xFFFF0000 as an int, so a
        // six-digit RGB string becomes an ARGB colour with the top byte FF.
        mainLayout.setBackgroundColor(Integer.parseInt(GlobalSettings.app_bg_colour, 16) - 16777216);
       
        
        //----------------
        TableLayout tl = (TableLayout) findViewById(R.id.memos);
        // Columns are 0 edit icon, 1 date, 2 time and 3 delete icon, so the time column takes the
        // spare width and its right gravity keeps the time next to the delete icon.
        tl.setColumnStretchable(2, true);
        
        // collect Memo ID's
        dba.open();
		// Each row's element [0] is the memo id. memoCount bounds the loop below, so the list must
		// hold at least that many rows.
		String[][] memoID = dba.getMemoIdList();
		Integer memoCount = dba.getMemoEntries();
		dba.close();

		// Each memo adds four rows to tl in order: a header, a one-pixel line, the text and a
		// ten-pixel spacer. With zero memos the table stays empty and only the button shows.
		for (Integer n = 0; n < memoCount; n++) {		
			dba.open();
			// memoData[0] is the timestamp string and memoData[1] is the memo text, as used
			// further down.
			String[] memoData = dba.getMemo( Integer.parseInt(memoID[n][0]) );
			dba.close();
		 
			TableRow tr1 = new TableRow(this);        
			tr1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			tr1.setBackgroundColor(Integer.parseInt(GlobalSettings.memo_bg_colour, 16) - 16777216);
			
	        tr1.setPadding(10, 4, 10, 4); // left, top, right, bottom 

			ImageView editbutton = new ImageView(this);
			editbutton.setImageResource(R.drawable.icon_edit);
			editbutton.setPadding(3, 5, 3, 1); // left, top, right, bottom
			
			editbutton.setOnClickListener(new imageViewClickListener(Integer.parseInt(memoID[n][0]), "edit") );
			tr1.addView(editbutton);		
			
			TextView tv_date = new TextView(this);						
			tv_date.setTextColor(Integer.parseInt(GlobalSettings.date_text_colour, 16) - 16777216);
			tv_date.setTypeface(null, Typeface.BOLD);
			tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        
	        // --- Get Customized date and time
	        Calendar cal = Calendar.getInstance();
	        // The stored value is in seconds and is scaled by 1000L as a long to get milliseconds,
	        // so large values cannot overflow int arithmetic. Calendar.getInstance uses the
	        // device's default time zone.
	        cal.setTimeInMillis( Long.parseLong(memoData[0]) * 1000L );
			
	        Integer mHour = cal.get(Calendar.HOUR_OF_DAY);
	        Integer mMinute = cal.get(Calendar.MINUTE);
			Integer mYear = cal.get(Calendar.YEAR);
			Integer mDOW = cal.get(Calendar.DAY_OF_WEEK);
			Integer mDOM = cal.get(Calendar.DAY_OF_MONTH);
			Integer mMonth = cal.get(Calendar.MONTH);		
			
			
			// Calendar months are zero-based constants, so each one is mapped to a two-digit
			// string. JANUARY (0) becomes "01".
			String Month_nr = "";
			if (mMonth == Calendar.JANUARY){ Month_nr = "01"; }
			if (mMonth == Calendar.FEBRUARY){ Month_nr = "02"; }
			if (mMonth == Calendar.MARCH){ Month_nr = "03"; }
			if (mMonth == Calendar.APRIL){ Month_nr = "04"; }
			if (mMonth == Calendar.MAY){ Month_nr = "05"; }
			if (mMonth == Calendar.JUNE){ Month_nr = "06"; }
			if (mMonth == Calendar.JULY){ Month_nr = "07"; }
			if (mMonth == Calendar.AUGUST){ Month_nr = "08"; }
			if (mMonth == Calendar.SEPTEMBER){ Month_nr = "09"; }
			if (mMonth == Calendar.OCTOBER){ Month_nr = "10"; }
			if (mMonth == Calendar.NOVEMBER){ Month_nr = "11"; }
			if (mMonth == Calendar.DECEMBER){ Month_nr = "12"; }
			
			
			String mDOW_txt = "";
			// Day names come from string resources, so they follow the device locale, while the
			// rest of the date layout is fixed.
			if (mDOW == Calendar.SUNDAY){ mDOW_txt = this.getResources().getString(R.string.sun); }			
			if (mDOW == Calendar.MONDAY){ mDOW_txt = this.getResources().getString(R.string.mon); }
			if (mDOW == Calendar.TUESDAY){ mDOW_txt = this.getResources().getString(R.string.tue); }
			if (mDOW == Calendar.WEDNESDAY){ mDOW_txt = this.getResources().getString(R.string.wed); }
			if (mDOW == Calendar.THURSDAY){ mDOW_txt = this.getResources().getString(R.string.thu); }
			if (mDOW == Calendar.FRIDAY){ mDOW_txt = this.getResources().getString(R.string.fri); }
			if (mDOW == Calendar.SATURDAY){ mDOW_txt = this.getResources().getString(R.string.sat); }
			
			String mHour_txt;
			// Zero-pads single digits, so hour 7 becomes "07" and minute 5 becomes "05", giving
			// "07:05".
			if ( mHour < 10 ){
				mHour_txt = "0" + Integer.toString(mHour); 	
			}else{
				mHour_txt = Integer.toString(mHour);
			}
			String mMinute_txt;
			if ( mMinute < 10 ){
				mMinute_txt = "0" + Integer.toString(mMinute); 	
			}else{
				mMinute_txt = Integer.toString(mMinute);
			}
			
			// Only the month is padded, so day 5 of month 3 prints as 5/03 followed by the year
			// and the day name. The leading spaces push the text away from the edit icon.
			tv_date.setText( "   " + mDOM + "/" + Month_nr + "/" + mYear + "  " + mDOW_txt );
			
			
			// set layout
			tv_date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));        
			
			// add text views on row one
			tr1.addView(tv_date);
			// -----------------------------
		
			TextView tv_time = new TextView(this);
			tv_time.setTextColor(Integer.parseInt(GlobalSettings.date_text_colour, 16) - 16777216);
			tv_time.setTypeface(null, Typeface.BOLD);    
			tv_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv_time.setText( mHour_txt + ":" + mMinute_txt + "  " );
			
			
			// set layout
			tv_time.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));        
			// Right gravity, together with column 2 stretching, keeps the time flush against the
			// delete icon.
			tv_time.setGravity(Gravity.RIGHT);

			tr1.addView(tv_time);

	        ImageView delbutton = new ImageView(this);
	        delbutton.setImageResource(R.drawable.icon_delete);
	        
	        delbutton.setPadding(0, 2, 20, 3); // left, top, right, bottom

	        // The same listener class serves both icons; the action string "del" or "edit" picks
	        // the branch in onClick.
	        delbutton.setOnClickListener(new imageViewClickListener(Integer.parseInt(memoID[n][0]), "del") );
	        tr1.addView(delbutton);
	        
	        // add row to table
	        tl.addView(tr1, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));		
	        // -----------------------------
	        
	        
	        // add horizontal line
	        TableRow tr_hor_line = new TableRow(this);
	        tr_hor_line.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));	        
	        // setBackgroundColor on the next line replaces this resource background, so the
	        // scheme's topline colour is what shows.
	        tr_hor_line.setBackgroundResource(R.color.hor_line);
	        tr_hor_line.setBackgroundColor(Integer.parseInt(GlobalSettings.memo_topline_colour, 16) - 16777216);
	        
	        TextView tv_hor_line = new TextView(this);
	        // A one-pixel-high empty TextView gives the row its height, so the row's background
	        // shows as a thin line.
	        tv_hor_line.setHeight(1);
	        tr_hor_line.addView(tv_hor_line);	        
	        tl.addView(tr_hor_line, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
	        // -----------------------------	        
	        

			TableRow tr3 = new TableRow(this); 

			 // params for the last row, note the span = 4
	        TableRow.LayoutParams tr3_params = new TableRow.LayoutParams();
	        
	        // A span of 4 lets the text cell cover all four header columns (edit, date, time,
	        // delete).
	        tr3_params.span = 4;  
	        
	        tr3.setBackgroundColor(Integer.parseInt(GlobalSettings.memo_bg_colour, 16) - 16777216);
	        tr3.setPadding(10, 10, 10, 10);
	        
			//Create a Table Row and a Table inside that table row
	        
	        TableLayout tl2 = new TableLayout(this);	        
	        // A shrinkable column lets long memo text wrap within the screen width instead of
	        // widening the nested table.
	        tl2.setColumnShrinkable(0, true);
	        tl2.setPadding(20, 0, 20, 0);
	        
	        TableRow tr_memotext = new TableRow(this);
	        tr_memotext.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	        
	        TextView tv_memotext = new TextView(this);
		    
	        tv_memotext.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));	        
	        tv_memotext.setBackgroundColor(Integer.parseInt(GlobalSettings.memo_bg_colour, 16) - 16777216);
	        tv_memotext.setTextColor(Integer.parseInt(GlobalSettings.memo_text_colour, 16) - 16777216);
	        tv_memotext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
	        // Setting both min and max lines to 2 gives every memo preview the same height,
	        // whatever its length.
	        tv_memotext.setMaxLines(2);
	        tv_memotext.setMinLines(2);
	        tv_memotext.setPadding(10, 0, 20, 0);
	        
	        tv_memotext.setText(memoData[1]);

	        
	        tr_memotext.addView(tv_memotext);
	        tl2.addView(tr_memotext, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	        
			tr3.addView(tl2, tr3_params);
			tl.addView(tr3, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));	
			
			// add separator text view
	        TableRow tr_separator = new TableRow(this);
	        tr_separator.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	        TextView tv_separator = new TextView(this);
	        // An empty ten-pixel row separates one memo block from the next.
	        tv_separator.setHeight(10);	        
	        tr_separator.addView(tv_separator);	        
	        tl.addView(tr_separator, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			
		}        		
		//----------------		
		
    
        // restore the saved scroll position
        sv.post(new Runnable() { 
            @Override 
            public void run() {
				// Posting defers the scroll until the table has been laid out. On a fresh instance
				// the offset starts at 0, so scrollBy(0, scrollpos) lands at the saved position.
				sv.scrollBy(0, scrollpos);
            }

        }); 

		// Make the button create a new memo!
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		    new int[] {Integer.parseInt(GlobalSettings.btn_top_colour, 16) - 16777216,    Integer.parseInt(GlobalSettings.btn_bot_colour, 16) - 16777216  });			
		
		gd.setCornerRadius(0f);
		
                
        
		Button btnCreate = ((Button) findViewById(R.id.btnCreate));  
		btnCreate.setTextColor(Integer.parseInt(GlobalSettings.btn_text_colour, 16) - 16777216);		
		btnCreate.setBackgroundDrawable(gd);		
		
		btnCreate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
		        // inialising intent
				Intent EL = new Intent(main.this, ViewMemo.class);		
				// memo_id "0" with action "new" asks ViewMemo for a blank memo instead of loading
				// an existing one.
				EL.putExtra("memo_id", "0");
				EL.putExtra("action", "new");				
				
	            // Request code 0 is shared by every child started for a result; onActivityResult
	            // ignores it and checks only the result code.
	            startActivityForResult(EL, 0);				
			}
		});
		
		// give the user an introduction on the first start after install
		if (show_welcome == 1){
			new AlertDialog.Builder(this).setTitle ("MagicMemo")
			.setMessage ("Thank you for installing MagicMemo. We hope you enjoy the program and make lots of handy notes!")
			.setPositiveButton ("Ok", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					}
				}
			)
			.show();			
		}

		// show thank you + request to leave a comment on google play
		if (usage_counter == 100){
			new AlertDialog.Builder(this).setTitle ("MagicMemo")
			.setMessage ("Thanks for using MagicMemo. Please leave a postive comment for my app next time you're on Google Play.\nThank you! :-)")
			.setPositiveButton ("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { }
				}
			)
			.show();			
		}		
		
		// -----------------
		// show what's new??
		// -----------------		
		if (show_whatsnew == 1){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("MagicMemo upgraded!");
			// The message lists this version's changes and appends the installed version name.
			builder.setMessage("The latest version of MagicMemo has been succesfully installed. What's new in version " + 
					instAppVersionName + ":\n- more consistent colours in colour scheme\n- button gradients are now set by colour scheme\n- rounded corner on save/cancel buttons\n- border on save/cancel buttons\n- options menu re-implemented\n- improved left and right text margins on main screen\n- cleaned up options menu buttons");
			builder.setCancelable(true);
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
						}
					});			

			final AlertDialog dlg = builder.create();
			dlg.show();
			// A one-shot Timer dismisses the dialog after 50000 ms (50 seconds) if it is still
			// open, then cancels itself so its thread ends.
			final Timer t = new Timer();
			t.schedule(new TimerTask() {
				public void run() {
					dlg.dismiss(); 
					t.cancel(); 
				}
			}, 50000); 																			
		}		
				
		// Setup the menu
		mMenu = new CustomMenu(main.this, this,  getLayoutInflater());

		// Hides the menu as soon as an item is chosen.
		mMenu.setHideOnSelect(true);
	
		// Sets the number of items to show on one line when displaying in portrait orientation.
		mMenu.setItemsPerLineInPortraitOrientation(4);
		// Sets the number of items to show on one line when displaying in landscape orientation. 
		mMenu.setItemsPerLineInLandscapeOrientation(8);

		// Must run after mMenu is built, because loadMenuItems asks mMenu whether it is showing.
		loadMenuItems();           
       
                      	
    }
    
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the menu key and returning true means only the CustomMenu responds to it; all
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			doMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	
	
	}

	/**
	 * Builds the About and Settings entries with captions, icons and the MENU_ITEM ids. They are
	 * handed to the menu only while it is hidden.
	 */
	private void loadMenuItems(){


		ArrayList<CustomMenuItem> menuItems = new ArrayList<CustomMenuItem>();

		/*
		 * In this example we are creating CustomMenuItem one-by-one
		 * and adding them onto a list
		 */
		CustomMenuItem cmi = new CustomMenuItem();
		cmi.setCaption("About");
		cmi.setImageResourceId(R.drawable.icon_about);
		cmi.setId(MENU_ITEM_1);       

		menuItems.add(cmi);
		/* We do not need instance of cmi anymore, so we could reuse it */
		cmi = new CustomMenuItem(); 
		cmi.setCaption("Settings"); 
		cmi.setImageResourceId(R.drawable.icon_settings); 
		cmi.setId(MENU_ITEM_2); 
		menuItems.add(cmi); 
			
		cmi = new CustomMenuItem(); 
		
		// if the menu is currently displayed we should not update items 
		if(!mMenu.isShowing()){
			// Any exception from setMenuItems is shown in an alert with its message, instead of
			// ending onCreate.
			try{
				mMenu.setMenuItems(menuItems);
			}catch (Exception e) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Menu display Error!");
				alert.setMessage(e.getMessage());
				alert.show();
			}
		}
		
	}
		

	private void doMenu(){
		// Toggles the menu. When hidden, it is shown with the view whose id is any_old_widget
		// passed to show.
		if (mMenu.isShowing()){
			mMenu.hide();
		}else{
			mMenu.show(findViewById(R.id.any_old_widget));
		}
	}


	// handle menu item selection 
	@Override
	public void MenuItemSelectedEvent(CustomMenuItem selection) {
		// Dispatches on the id set in loadMenuItems; an unknown id does nothing.
		switch (selection.getId()){
			case MENU_ITEM_1: 
				// open about screen	
				startActivity(new Intent(this, About.class));            	
				break;
				
			case MENU_ITEM_2:
				// open settings
				Intent EL= new Intent(main.this, Settings.class);
	            // start the Settings Application
	            startActivityForResult(EL, 0);				
				break;
				
		}
	
		
	}
	
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED is also the result when the child finishes without setting one. In those
        // cases this activity is recreated, so the list and colours are rebuilt from the database.
        if ( resultCode == RESULT_CANCELED ){
        	// reload activity
        	finish();
            startActivity(getIntent());        
        	
        }        
    }    
	    
	
	@Override
	public void onBackPressed() {
	    // Ends the whole process rather than just finishing the activity, so the static scrollpos
	    // starts at 0 on the next launch.
	    System.exit(0);
	}	 
    
    /**
     * memoId is the memo's database id. action is "edit" or "del", and "edit" is passed on
     * unchanged to ViewMemo.
     */
    class imageViewClickListener implements View.OnClickListener {    	
    	/**
    	 * Each listener captures one memo's id and action when its row is built, so a tap needs no
    	 * lookup.
    	 */
    	int memoId;
        String action;
        public imageViewClickListener(int memoId, String action) {
            this.memoId = memoId;
            this.action = action;
        }

        @Override        
        public void onClick(View v) {
        	// save scroll position
        	scrollpos = sv.getScrollY();
        	
            if(action.equals("del")){
            	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            	    @Override
            	    public void onClick(DialogInterface dialog, int which) {
            	        // Only the positive button changes anything; the negative case just closes
            	        // the dialog.
            	        switch (which){
            	        case DialogInterface.BUTTON_POSITIVE:
               				// Deletes the captured memo, then finishes and restarts this activity,
               				// so the list is rebuilt without that memo's four rows.
               				dba.open();
            				dba.deleteMemo(memoId);
            				dba.close();
            				
            				// destroy
            				finish();
            				// go back to the main activity
            				startActivity(getIntent());	 
            	            break;

            	        case DialogInterface.BUTTON_NEGATIVE:
            	            //No button clicked
            	            break;
            	        }
            	    }
            	};

            	// The same listener object handles both buttons and tells them apart by the which
            	// argument.
            	new AlertDialog.Builder(main.this).setMessage("Delete Memo? ").setPositiveButton("Yes", dialogClickListener)
            	    .setNegativeButton("No", dialogClickListener).show();
            }else{                   
            	// ViewMemo Activity         	
				Intent EL= new Intent(main.this, ViewMemo.class);		
				// The id is sent as a string, like the "0" used for a new memo.
				EL.putExtra("memo_id", Integer.toString(memoId));
				EL.putExtra("action", action);				
				
	            startActivityForResult(EL, 0);
            }
        }        
    }	    
}
