/*
 * Lets the user type the text of a new item for the list section whose title arrives in the
 * "AddCustomTitle" extra. It shows that title in the bold asset font, and on save appends the item
 * to the shared list and closes.
 */
package com.alrero.pinch;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrero.pinch.datamodel.Item;
import com.alrero.pinch.datamodel.StaticData;

import nl.fenterex.klusplus.R;

public class AddCustomItemTextActivity extends Activity
{

    private EditText textEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addcustomtext);

        // Final because the save listener captures it; it names the section the new item is filed
        // under.
        final String title = getIntent().getExtras().getString("AddCustomTitle");
        ((TextView) findViewById(R.id.addCustomTitle)).setText(title);
        textEditText = (EditText) findViewById(R.id.addCustomEditText);
        
        findViewById(R.id.addCustomItemOpslaan).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Every field except the first is empty or "0". The typed text goes in unchecked,
                // so an empty field still adds an item with empty text.
                StaticData.getInstance(AddCustomItemTextActivity.this).getMyList().addItem(title, 
                		new Item(textEditText.getText().toString(), "", "", "", "0", "0"));
                finish();
            }
        });
        
		TextView titleTextView = (TextView) findViewById(R.id.addCustomTitle);
		titleTextView.setText(title);

		Typeface face = Typeface.createFromAsset(getAssets(), "GravurCondensed-Bold.ttf");
		titleTextView.setTypeface(face);

		((TextView) findViewById(R.id.glupFontAddCustomTitle)).setTypeface(face);

    }
}
