/*
 * Shows one memo for viewing or editing and writes it back through DBAdapter when Save is pressed.
 * The launching intent supplies memo_id and action. With "edit" the stored date and text are
 * loaded; otherwise the current time becomes the date and the text starts empty. Save updates or
 * inserts, then closes the activity, and Cancel closes without writing.
 */
package map.magicmemo;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;

public class ViewMemo extends Activity
{
	String var_date;
	String var_memotext;
	String var_read="0";
	String var_category="0";
	String action="";
	String memo_id="";
	/**
	 * Each database use below opens this adapter, does one operation and closes it again.
	 */
	DBAdapter dba = new DBAdapter(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewmemo);

		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
		// Hex RGB strings become opaque colours by subtracting 0x1000000: "FFFFFF" gives 16777215
		// − 16777216 = −1, that is 0xFFFFFFFF, and "000000" gives 0xFF000000. Every colour here
		// uses this conversion.
		mainLayout.setBackgroundColor(Integer.parseInt(GlobalSettings.app_bg_colour,16)-16777216);

		TableRow tr1 = (TableRow)findViewById(R.id.tr1);
		tr1.setBackgroundColor(Integer.parseInt(GlobalSettings.memo_bg_colour,16)-16777216);
		TableRow tr2 = (TableRow)findViewById(R.id.tr2);
		tr2.setBackgroundColor(Integer.parseInt(GlobalSettings.memo_topline_colour,16)-16777216);
		TableRow tr3 = (TableRow)findViewById(R.id.tr3);
		tr3.setBackgroundColor(Integer.parseInt(GlobalSettings.memo_bg_colour,16)-16777216);

		// Both extras are read without a null check, so the intent must carry them, and any action
		// other than "edit" counts as a new memo.
		Bundle bundle = this.getIntent().getExtras();
		memo_id = bundle.getString("memo_id");
		action = bundle.getString("action");

		final TextView memoDate = (TextView)findViewById(R.id.memoDate);
		memoDate.setTextColor(Integer.parseInt(GlobalSettings.date_text_colour,16)-16777216);
		final TextView memoTime = (TextView)findViewById(R.id.memoTime);
		memoTime.setTextColor(Integer.parseInt(GlobalSettings.date_text_colour,16)-16777216);

		final EditText memoText = (EditText)findViewById(R.id.memoText);
		memoText.setTextColor(Integer.parseInt(GlobalSettings.memo_text_colour,16)-16777216);
		memoText.setBackgroundColor(Integer.parseInt(GlobalSettings.memo_bg_colour,16)-16777216);

		if (action.equals("edit"))
		{
			dba.open();
			// Index 0 of the returned array holds the date string and index 1 the memo text.
			String[] memoData = dba.getMemo(Integer.parseInt(memo_id));
			dba.close();
			var_date = memoData[0];
			var_memotext = memoData[1];
		}
		else /*new*/
		{
			// Dividing the long by 1000 drops the milliseconds, so this is the current time in
			// whole seconds.
			var_date = Long.toString((long) Math.floor( (System.currentTimeMillis()/1000) + 0.5) );
			var_memotext="";
		}

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(Long.parseLong(var_date)*1000);
		final Integer mHour = cal.get(Calendar.HOUR_OF_DAY);
		final Integer mMinute = cal.get(Calendar.MINUTE);
		final Integer mYear = cal.get(Calendar.YEAR);
		final Integer mDOW = cal.get(Calendar.DAY_OF_WEEK);
		final Integer mDOM = cal.get(Calendar.DAY_OF_MONTH);
		final Integer mMonth = cal.get(Calendar.MONTH);

		// Calendar months count from 0, so each constant is mapped to a two-digit string; MARCH
		// becomes "03".
		String Month_nr = "";
		if (mMonth == Calendar.JANUARY) { Month_nr = "01"; }
		if (mMonth == Calendar.FEBRUARY) { Month_nr = "02"; }
		if (mMonth == Calendar.MARCH) { Month_nr = "03"; }
		if (mMonth == Calendar.APRIL) { Month_nr = "04"; }
		if (mMonth == Calendar.MAY) { Month_nr = "05"; }
		if (mMonth == Calendar.JUNE) { Month_nr = "06"; }
		if (mMonth == Calendar.JULY) { Month_nr = "07"; }
		if (mMonth == Calendar.AUGUST) { Month_nr = "08"; }
		if (mMonth == Calendar.SEPTEMBER) { Month_nr = "09"; }
		if (mMonth == Calendar.OCTOBER) { Month_nr = "10"; }
		if (mMonth == Calendar.NOVEMBER) { Month_nr = "11"; }
		if (mMonth == Calendar.DECEMBER) { Month_nr = "12"; }

		String mDOW_txt = "";
		if (mDOW == Calendar.SUNDAY) { mDOW_txt = getResources().getString(R.string.sun); }
		if (mDOW == Calendar.MONDAY) { mDOW_txt = getResources().getString(R.string.mon); }
		if (mDOW == Calendar.TUESDAY) { mDOW_txt = getResources().getString(R.string.tue); }
		if (mDOW == Calendar.WEDNESDAY) { mDOW_txt = getResources().getString(R.string.wed); }
		if (mDOW == Calendar.THURSDAY) { mDOW_txt = getResources().getString(R.string.thu); }
		if (mDOW == Calendar.FRIDAY) { mDOW_txt = getResources().getString(R.string.fri); }
		if (mDOW == Calendar.SATURDAY) { mDOW_txt = getResources().getString(R.string.sat); }

		String mHour_txt = ""; if (mHour < 10) { mHour_txt = "0"+Integer.toString(mHour); } else { mHour_txt = Integer.toString(mHour); }
		String mMinute_txt = ""; if (mMinute < 10) { mMinute_txt = "0"+Integer.toString(mMinute); } else { mMinute_txt = Integer.toString(mMinute); }

		memoDate.setText("   "+mDOM+"/"+Month_nr+"/"+mYear+"  "+mDOW_txt);
		memoTime.setText(mHour_txt+":"+mMinute_txt+"  ");

		// New memos always start empty, so they show the hint.
		if (var_memotext.equals(""))
		{
		memoText.setHint("Your message goes here..");
		}
		else
		{
		memoText.setText(var_memotext);
		}

		// One vertical gradient with rounded corners and a 2-pixel border becomes the background
		// of both buttons, replacing the plain colour set just before.
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
             new int[] { Integer.parseInt(GlobalSettings.btn_top_colour,16)-16777216,
			 Integer.parseInt(GlobalSettings.btn_bot_colour,16)-16777216});
		gd.setCornerRadius(9f);
		gd.setStroke(2,Integer.parseInt(GlobalSettings.btn_border_colour,16)-16777216); 

		Button btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setBackgroundColor(Integer.parseInt(GlobalSettings.btn_top_colour,16)-16777216);
		btnSave.setTextColor(Integer.parseInt(GlobalSettings.btn_text_colour,16)-16777216);
		btnSave.setBackgroundDrawable(gd); 

		btnSave.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
					String var_memotext_new = memoText.getText().toString();
					// An edit is written back even when the text is now empty. A new memo is
					// inserted only when some text was typed, and its timestamp is the one fixed
					// when the screen opened.
					if (action.equals("edit"))
					{
						dba.open();
						dba.updateMemo(Integer.parseInt(memo_id),var_memotext_new);
						dba.close();
					}
					else
					{
						if (!var_memotext_new.equals(""))
						{
							dba.open();
							dba.insertMemo(var_date,var_memotext_new);
							dba.close();
						}
					}

				finish();
			} // onClick
		}); // btnSave.setOnClickListener

		Button btnCancel = (Button)findViewById(R.id.btnCancel);
		btnCancel.setBackgroundColor(Integer.parseInt(GlobalSettings.btn_top_colour,16)-16777216);
		btnCancel.setTextColor(Integer.parseInt(GlobalSettings.btn_text_colour,16)-16777216);
		btnCancel.setBackgroundDrawable(gd); 
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Nothing is written to the database, so typed changes are discarded.
				finish();
			} // onClick
		}); // btnCancel.setOnClickListener

	} // onCreate
} // ViewMemo
