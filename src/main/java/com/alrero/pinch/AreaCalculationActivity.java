/*
 * Collects area entries for rectangles, triangles and circles and adds them up into a total that
 * is saved on the shared temporary item. A ViewAnimator shows the list of entries as child 0, and
 * the shape buttons flip to children 1 to 3. Back or any added entry returns to child 0. Each
 * calculate button parses its fields, prepends an integer area to lista and calls refresh, which
 * rebuilds the adapter and the footer total. The footer's save button writes the total and closes
 * only when it is above zero.
 */
package com.alrero.pinch;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alrero.pinch.adapters.AreaCalcAdapter;
import com.alrero.pinch.datamodel.StaticData;

import java.util.ArrayList;

import nl.fenterex.klusplus.R;

public class AreaCalculationActivity extends Activity {

	private ViewAnimator flipper;
	private ListView list;
	/**
	 * Areas in hundredths of a square metre, newest first; whole units only, so each calculation
	 * truncates its fraction.
	 */
	private ArrayList<Integer> lista;
	EditText sirinaT,visinaT,visinaP,sirinaP,radius;
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.areacalc);
		Typeface face = Typeface.createFromAsset(getAssets(), "GravurCondensed-Bold.ttf");
		((TextView)findViewById(R.id.glupFontAreaCalcTitle)).setTypeface(face);
		
		Typeface faceFont = Typeface.createFromAsset(getAssets(), "GravurCondensed-Regular.ttf");
		((TextView)findViewById(R.id.glupFontAreaTool1)).setTypeface(faceFont);
		((TextView)findViewById(R.id.glupFontAreaTool2)).setTypeface(faceFont);
		((TextView)findViewById(R.id.glupFontAreaTool3)).setTypeface(faceFont);
		((TextView)findViewById(R.id.glupFontAreaTool4)).setTypeface(faceFont);
		((TextView)findViewById(R.id.glupFontAreaTool5)).setTypeface(faceFont);
		((TextView)findViewById(R.id.glupFontAreaTool6)).setTypeface(faceFont);
		((TextView)findViewById(R.id.glupFontAreaTool7)).setTypeface(faceFont);
		((TextView)findViewById(R.id.glupFontAreaTool8)).setTypeface(faceFont);
		((TextView)findViewById(R.id.glupFontAreaTool9)).setTypeface(faceFont);
		((TextView)findViewById(R.id.glupFontAreaTool10)).setTypeface(faceFont);
		((TextView)findViewById(R.id.glupFontAreaTool11)).setTypeface(faceFont);
		((TextView)findViewById(R.id.glupFontAreaTool12)).setTypeface(faceFont);
		((TextView)findViewById(R.id.glupFontAreaTool13)).setTypeface(faceFont);
		((TextView)findViewById(R.id.glupFontAreaTool14)).setTypeface(faceFont);
		
		flipper = (ViewAnimator) findViewById(R.id.areaCalcFlipper);
		
		list = (ListView) findViewById(R.id.areaCalcList);
		
		sirinaT = (EditText)findViewById(R.id.Xtriagolnik);
		radius = (EditText)findViewById(R.id.Dkrug);
		visinaT = (EditText)findViewById(R.id.ytriagolnik);
		visinaP = (EditText)findViewById(R.id.Xpravoagolnik);
		sirinaP = (EditText)findViewById(R.id.Ypravoaglonik);
		

		lista = new ArrayList<Integer>();
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent so it can be handed to addFooterView, which happens before
		// setAdapter.
		View v = inflater.inflate(R.layout.areacalcfooter, null);
		
		((Button)v.findViewById(R.id.areaCalcOpslaan)).setTypeface(face);
		
		v.findViewById(R.id.areaCalcOpslaan).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Example: entries 1000 and 300 sum to 1300, shown as "Totaal: 13.0m²". The string
				// comes from Java's double formatting, so it can differ from the initial "0.00".
				// With no entries the total stays 0 and the activity stays open.
				int suma = 0;
				for(int broj:lista)
					suma += broj;
				text.setText(Html.fromHtml("Totaal: "+suma/100.0+"m\u00b2"));
				if(suma>0)
				{
					StaticData.getInstance(AreaCalculationActivity.this).getTempItem().setMeasure(suma/100.0+"m\u00b2");
					finish();
				}
			}
		});
		
		// Assigned after the listener above is built; the listener reads the field only when
		// clicked, by which time it is set.
		text = (TextView)v.findViewById(R.id.areaCalcItemText);
		text.setText(Html.fromHtml("Totaal: 0.00m\u00b2"));
		Typeface font = Typeface.createFromAsset(getAssets(), "GravurCondensed-Regular.ttf");
		text.setTypeface(font);
		list.addFooterView(v);
		list.setAdapter(new AreaCalcAdapter(this, lista));
		
		findViewById(R.id.areaCalcCircleButton).setOnClickListener(new View.OnClickListener() {

        	@Override
            public void onClick(View view) {
                flipper.setInAnimation(AreaCalculationActivity.this, R.anim.right);
                flipper.setOutAnimation(AreaCalculationActivity.this, R.anim.left);
                flipper.setDisplayedChild(3);
            }
        });
        
        ((Button)findViewById(R.id.presmetajTriagolnik)).setTypeface(face);
        ((Button)findViewById(R.id.presmetajPravoagolnik)).setTypeface(face);
        ((Button)findViewById(R.id.presmetajKrug)).setTypeface(face);

        findViewById(R.id.presmetajTriagolnik).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {
					// Both sides are read as centimetres: 300 by 200 gives 60000 / 2 / 100 = 300,
					// or 3.0m². An empty or non-numeric field throws here, so nothing is added and
					// the fields keep their text.
					double x = Integer.parseInt(visinaT.getText().toString());
					double y = Integer.parseInt(sirinaT.getText().toString());
					double plostina = (x*y)/2.0;
					plostina /= 100;
					lista.add(0, (int)plostina);
					visinaT.setText("");
					sirinaT.setText("");
					refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
        
        findViewById(R.id.presmetajPravoagolnik).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {
					int x = Integer.parseInt(visinaP.getText().toString());
					int y = Integer.parseInt(sirinaP.getText().toString());
					sirinaP.setText("");
					visinaP.setText("");
					// Integer division truncates: 250 by 400 gives 1000, or 10.0m², while 15 by 15
					// gives 225 / 100 = 2.
					lista.add(0, (x*y)/100);
					refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
        
        findViewById(R.id.presmetajKrug).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {
					int r = Integer.parseInt(radius.getText().toString());
					// The entered value is halved before squaring, so it is used as a diameter in
					// centimetres: 200 gives 100 * 1 * π ≈ 314.16, truncated to 314, or 3.14m².
					lista.add(0, (int)((r/2.0)*(r/200.0)*Math.PI));
					radius.setText("");
					refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
        
        findViewById(R.id.areaCalcTriangleButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flipper.setInAnimation(AreaCalculationActivity.this, R.anim.right);
			    flipper.setOutAnimation(AreaCalculationActivity.this, R.anim.left);
			    flipper.setDisplayedChild(2);
			}
		});

		findViewById(R.id.areaCalcRectangleButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
	        	flipper.setInAnimation(AreaCalculationActivity.this, R.anim.right);
                flipper.setOutAnimation(AreaCalculationActivity.this, R.anim.left);
                flipper.setDisplayedChild(1);
            }
		});

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// On a shape form, back returns to the entry list with the reverse animations and is
		// consumed; on the list it falls through and closes as usual.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (flipper.getDisplayedChild()>0))
		{
			flipper.setOutAnimation(AreaCalculationActivity.this, R.anim.right2);
	        flipper.setInAnimation(AreaCalculationActivity.this, R.anim.left2);
			flipper.setDisplayedChild(0);
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}	

	}
    
    @Override
    protected void onStop() {
    	super.onStop();    
    }

	
	public void refresh(){
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      INPUT_METHOD_SERVICE);
		// The token of visinaT belongs to this activity's window, so it hides the keyboard
		// whichever form was used.
		imm.hideSoftInputFromWindow(visinaT.getWindowToken(), 0);
		// A fresh adapter over the same list makes the new entry at index 0 appear at the top.
		list.setAdapter(new AreaCalcAdapter(this, lista));
		if(flipper.getDisplayedChild()>0)
		    flipper.setDisplayedChild(0);
		// Recomputed the same way as in the save button so the footer total tracks every entry.
		int suma = 0;
		for(int broj:lista)
			suma += broj;
		text.setText(Html.fromHtml("Totaal: "+suma/100.0+"m\u00b2"));
	}

}
