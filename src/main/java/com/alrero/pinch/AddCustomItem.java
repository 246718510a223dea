package com.alrero.pinch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrero.pinch.adapters.AddCustomAdapter;
import com.alrero.pinch.datamodel.MyList;
import com.alrero.pinch.datamodel.StaticData;

import nl.fenterex.klusplus.R;

/**
 * Lets the user pick the list header a new custom item goes under, then hands off to
 * AddCustomItemTextActivity.
 */
public class AddCustomItem extends Activity {

	MyList list;
	private ListView lista;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcustom);
		TextView headerTextView = new TextView(this);
		headerTextView.setPadding(15, 15, 15, 15);
		headerTextView.setText("Selecteer een klus waaraan je een nieuw item wilt toevoegen.");
		headerTextView.setTextColor(Color.RED);
		list = StaticData.getInstance(this).getMyList();

		Typeface face = Typeface.createFromAsset(getAssets(), "GravurCondensed-Bold.ttf");

		((TextView) findViewById(R.id.addCustomTitle)).setTypeface(face);

		lista = (ListView) findViewById(R.id.addCustomList);

		// The header is added before setAdapter, which older ListView versions require. It is not
		// selectable, so a tap on it is no choice. It also shifts every row position up by one,
		// which is why the click handler subtracts one.
		lista.addHeaderView(headerTextView, null, false);

		lista.setAdapter(new AddCustomAdapter(this, list));

		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {

				// position 0 is the header view
				String header = list.getHeader(position - 1);
				// This picker finishes as soon as the text screen starts, so saving or going back
				// there does not return here.
				Intent temp = new Intent(AddCustomItem.this, AddCustomItemTextActivity.class);
				temp.putExtra("AddCustomTitle", header);
				startActivity(temp);
				finish();

			}
		});

	}

}
