/*
 * Shows the about screen: it opens the database just long enough to read the version_name config
 * value, prints it in the text view, and paints the layout background from the shared
 * GlobalSettings colour.
 */
package map.magicmemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class About extends Activity
{
	DBAdapter db = new DBAdapter(this);
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        TextView aboutText = (TextView)findViewById(R.id.aboutText);
        
        // database config
        db.open();
        String version_name = db.getConfig("version_name");
		db.close();
		
        aboutText.setText("\n\n\n\n\n\n\n" + "MagicMemo v" + version_name + "\n\n(C)2012 developer@mail.example\n");
        // The hex string is parsed base 16 and 0x1000000 is subtracted, which sets the alpha byte
        // to FF: "0" becomes 0xFF000000.
        LinearLayout aboutLayout = (LinearLayout)findViewById(R.id.aboutLayout);
        // set the colour of the app background
        aboutLayout.setBackgroundColor(Integer.parseInt(GlobalSettings.app_bg_colour,16) - 0x1000000);
    }
}
