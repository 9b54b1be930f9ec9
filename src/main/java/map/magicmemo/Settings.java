/*
 * Shows the colour-scheme screen. The background is painted from the shared GlobalSettings colour,
 * and two buttons each write a scheme number into the colour_scheme config row and close the
 * activity. The DBAdapter is opened and closed inside each click, so no connection stays open
 * while the screen is showing.
 */
package map.magicmemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Settings extends Activity
{
	Integer colour_scheme = 0;
	DBAdapter db = new DBAdapter(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		TextView settingsText = (TextView)findViewById(R.id.settingsText);
		settingsText.setText("settings:\n\nColour Scheme:\n");
        // As in About, the base-16 value minus 0x1000000 sets the alpha byte to FF, e.g. "0"
        // becomes 0xFF000000.
        LinearLayout settingsLayout = (LinearLayout)findViewById(R.id.settingsLayout);
        // set the colour of the app background
        settingsLayout.setBackgroundColor(Integer.parseInt(GlobalSettings.app_bg_colour,16) - 0x1000000);
		
        Button btnColour1 = (Button)findViewById(R.id.btnSetColour1);
        btnColour1.setOnClickListener(new Button.OnClickListener()
        {
        	public void onClick(View v)
        	{
                // setConfig needs an open database; close follows right away, and finish() returns
                // to the calling activity.
                db.open();
                db.setConfig("colour_scheme", "1");
        		db.close();
        		finish();
        	}
        });
        
        Button btnColour2 = (Button)findViewById(R.id.btnSetColour2);
        btnColour2.setOnClickListener(new Button.OnClickListener()
        {
        	public void onClick(View v)
        	{
                // Same as the first button, but stores "2" in the colour_scheme row.
                db.open();
                db.setConfig("colour_scheme", "2");
        		db.close();
        		finish();
        	}
        });
	}
}
