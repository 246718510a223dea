/*
 * Builds one expandable row per Item, showing its title and up to three tip texts, a checkbox that
 * adds the item to or removes it from the MyList of the StaticData singleton under the given
 * header, and a measure button that opens AreaCalculationActivity. Each built row's info box, icon
 * and root view are stored in maps keyed by position, and the click listeners look them up there
 * to expand or collapse the info box with animations. The icon container toggles the box, while
 * the hide-show view and three closing images only collapse it, all with the same steps.
 */
package com.alrero.pinch.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrero.pinch.AreaCalculationActivity;
import com.alrero.pinch.datamodel.Item;
import com.alrero.pinch.datamodel.StaticData;

import java.util.HashMap;
import java.util.List;

import nl.fenterex.klusplus.R;

public class KlusSubListAdapter extends BaseAdapter {

	private Activity context;
	private List<Item> items;
	private Typeface font;
	private Animation popup;
	private Animation popdown;
	/**
	 * Section name under which checked items are looked up, added and removed in the shared
	 * MyList.
	 */
	private String header;

	/**
	 * These three maps hold the views of the last row built for each position; a rebuild at the
	 * same position replaces the entries, so listeners of an older row act on the newest views.
	 */
	private HashMap<Integer, View> infos = new HashMap<Integer, View>();
	private HashMap<Integer, View> icons = new HashMap<Integer, View>();
	private HashMap<Integer, View> views = new HashMap<Integer, View>();

	public KlusSubListAdapter(Activity context, List<Item> items, String header) {
		this.context = context;
		this.items = items;
		this.header = header;

		// popdown is shared by every row. Each collapse loads popup anew before it sets its
		// listener, so a collapse still running on another row keeps its own.
		popup = AnimationUtils.loadAnimation(context, R.anim.hideup);
		font = Typeface.createFromAsset(context.getAssets(),
				"GravurCondensed-Regular.ttf");
		popdown = AnimationUtils.loadAnimation(context, R.anim.popdown);

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final copy of position, captured by every listener below as the key into the three maps.
		final int index = position;
		RelativeLayout result = new RelativeLayout(context);
		result.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.my_list_item_kluslist, result);

		final Item item = items.get(position);

		TextView titleTextView = (TextView) result
				.findViewById(R.id.myListItemUsername);
		TextView tipTextView = (TextView) result
				.findViewById(R.id.myListItemTip);
		TextView opisTextView = (TextView) result
				.findViewById(R.id.myListItemOpis);

		titleTextView.setTypeface(font);
		tipTextView.setTypeface(font);
		opisTextView.setTypeface(font);

		tipTextView.setText(item.getDescription());
		opisTextView.setText("");
		titleTextView.setText(item.getTitle());

		String tip0 = item.getDescription();

		// An empty description hides its whole box; tip1 and tip2 below do the same, otherwise
		// they get their text and font.
		if (tip0.length() <= 0) {
			result.findViewById(R.id.myListItemTip0Box).setVisibility(
					View.GONE);
		}

		String tip1 = item.getTip1();

		if (tip1.length() > 0) {
			TextView tvt1 = (TextView) result.findViewById(R.id.myListItemTip1);
			tvt1.setText(tip1);
			tvt1.setTypeface(font);

		} else {
			result.findViewById(R.id.myListItemTip1Box).setVisibility(
					View.GONE);
		}

		String tip2 = item.getTip2();

		if (tip2.length() > 0) {
			TextView tvt2 = (TextView) result.findViewById(R.id.myListItemTip2);
			tvt2.setText(tip2);
			tvt2.setTypeface(font);
		} else {
			result.findViewById(R.id.myListItemTip2Box).setVisibility(
					View.GONE);
		}

		CheckBox cb = (CheckBox) result.findViewById(R.id.myListCheckBox);
		// The box starts checked when MyList already holds this item under header; the listener is
		// attached afterwards, so this initial setChecked does not add the item again.
		cb.setChecked(StaticData.getInstance(context).getMyList()
				.findItem(header, item));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					StaticData.getInstance(context).getMyList()
							.addItem(header, item);
				} else {
					StaticData.getInstance(context).getMyList()
							.removeItem(header, item);
				}
			}
		});

		// Only even rows get the drawable here; odd rows keep the layout's own background until a
		// collapse sets them white.
		if (position % 2 == 0) {
			result.setBackgroundResource(R.drawable.lenti);
		}

		infos.put(position, result.findViewById(R.id.info_hide_box));
		views.put(position, result);
		icons.put(position, result.findViewById(R.id.groupIconImage));

		result.findViewById(R.id.groupIconImageContainer).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Acts as a toggle: a hidden info box is shown, animated with popdown, its
						// icon hidden and the row given the sivo background; a visible one is
						// collapsed.
						boolean visible = infos.get(index).getVisibility() == View.VISIBLE;
						if (!visible) {
							infos.get(index).setVisibility(View.VISIBLE);
							infos.get(index).startAnimation(popdown);
							icons.get(index).setVisibility(View.INVISIBLE);
							views.get(index).setBackgroundResource(
									R.drawable.sivo);
						} else {
							// A fresh animation is loaded for each collapse so its end listener is
							// bound to this row's index; the background returns to its stripe at
							// once while the box stays visible until the animation ends.
							popup = AnimationUtils.loadAnimation(context, R.anim.hideup);
							popup.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation arg0) {

								}

								@Override
								public void onAnimationRepeat(Animation arg0) {
								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									infos.get(index).setVisibility(View.GONE);
									icons.get(index).setVisibility(View.VISIBLE);
								}
							});
							infos.get(index).startAnimation(popup);
							if (index % 2 == 0) {
								views.get(index).setBackgroundResource(
										R.drawable.lenti);
							} else {
								views.get(index).setBackgroundColor(
										Color.parseColor("#FFFFFF"));
							}
						}
					}
				});

		result.findViewById(R.id.myListItemHideShow).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only collapses; a click while the info box is hidden does nothing.
						boolean visible = infos.get(index).getVisibility() == View.VISIBLE;
						if (visible) {
							popup = AnimationUtils.loadAnimation(context, R.anim.hideup);
							popup.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation arg0) {

								}

								@Override
								public void onAnimationRepeat(Animation arg0) {
								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									infos.get(index).setVisibility(View.GONE);
									icons.get(index).setVisibility(View.VISIBLE);
								}
							});
							infos.get(index).startAnimation(popup);
							if (index % 2 == 0) {
								views.get(index).setBackgroundResource(
										R.drawable.lenti);
							} else {
								views.get(index).setBackgroundColor(
										Color.parseColor("#FFFFFF"));
							}
						}
					}
				});

		// Each of the three closing images gets its own listener that collapses the box the same
		// way as the hide-show view.
		int[] zatvaranje = new int[] { R.id.imageClosing0, R.id.imageClosing1,
				R.id.imageClosing2 };
		for (int i = 0; i < zatvaranje.length; i++) {
			result.findViewById(zatvaranje[i]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							boolean visible = infos.get(index).getVisibility() == View.VISIBLE;
							if (visible) {
								popup = AnimationUtils.loadAnimation(context, R.anim.hideup);
								popup.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(
											Animation arg0) {
									}

									@Override
									public void onAnimationEnd(Animation arg0) {
										infos.get(index).setVisibility(
												View.GONE);
										icons.get(index).setVisibility(
												View.VISIBLE);
									}
								});
								infos.get(index).startAnimation(popup);
								if (index % 2 == 0) {
									views.get(index).setBackgroundResource(
											R.drawable.lenti);
								} else {
									views.get(index).setBackgroundColor(
											Color.parseColor("#FFFFFF"));
								}
							}
						}
					});
		}

		// Rows whose item has no extra data cannot be expanded, since the icon container that
		// opens the box is made invisible.
		if (!item.hasData())
			result.findViewById(R.id.groupIconImageContainer).setVisibility(
					View.INVISIBLE);

		// A zero getPrvo value removes the measure button from the layout entirely.
		if(item.getPrvo() == 0){
			result.findViewById(R.id.myListMeasure).setVisibility(View.GONE);
		}
		
		result.findViewById(R.id.myListMeasure).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The item is handed to AreaCalculationActivity through the StaticData singleton
				// rather than through the Intent, so it must be stored before the activity starts.
				StaticData.getInstance(context).setTempItem(item);
				context.startActivity(new Intent(context, AreaCalculationActivity.class));
			}
		});
		
		
		return result;
	}
}
