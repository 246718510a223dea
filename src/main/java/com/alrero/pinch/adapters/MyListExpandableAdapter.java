/*
 * Presents the saved list from StaticData as an expandable list, where each group is a section
 * with a header and each child is an Item in that section. Both getGroupView and getChildView
 * build a fresh row on every call rather than reusing convertView. Each child row is stored in
 * three maps under a "group#child" key so that its click handlers can find its info box, icon and
 * root view later. Tapping a title toggles the item's marked state with animations. The remove and
 * header-delete buttons change StaticData and then call the activity's refresh(), and the measure
 * button hands the item to AreaCalculationActivity.
 */
package com.alrero.pinch.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrero.pinch.AreaCalculationActivity;
import com.alrero.pinch.MyListActivity;
import com.alrero.pinch.datamodel.Item;
import com.alrero.pinch.datamodel.StaticData;

import java.util.HashMap;

import nl.fenterex.klusplus.R;

public class MyListExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Owning activity, used as the Context for inflation, assets and animations; its refresh() is
     * called after every removal so the list is rebuilt from StaticData.
     */
    private MyListActivity context;
    /**
     * Animations loaded once and shared by all rows; popup is reassigned each time an info box
     * closes, so this first copy is only a starting value.
     */
    private Animation popup, popdown, slideIn, slideOut, scaleIn, scaleOut;
    private Typeface font;
    private Typeface fontBold;
    /**
     * Keyed by "group#child", e.g. group 1 child 3 gives "1#3"; getChildView overwrites the entry
     * every time that position is rebuilt, so a lookup returns the most recently built row's view.
     */
    private HashMap<String, View> infos = new HashMap<String, View>();
    private HashMap<String, View> icons = new HashMap<String, View>();
    private HashMap<String, View> views = new HashMap<String, View>();

    public MyListExpandableAdapter(MyListActivity content) {
        this.context = content;
        this.popup = AnimationUtils.loadAnimation(context, R.anim.hideup);
        this.font = Typeface.createFromAsset(context.getAssets(), "GravurCondensed-Regular.ttf");
        this.fontBold = Typeface.createFromAsset(context.getAssets(), "GravurCondensed-Bold.ttf");
        this.popdown = AnimationUtils.loadAnimation(context, R.anim.popdown);

        this.slideIn = AnimationUtils.loadAnimation(context, R.anim.right);
        this.slideOut = AnimationUtils.loadAnimation(context, R.anim.left2);
        this.scaleIn = AnimationUtils.loadAnimation(context, R.anim.scale1);
        this.scaleOut = AnimationUtils.loadAnimation(context, R.anim.scale2);
    }

    /**
     * Children are read straight from StaticData by position in getChildView, so this and
     * getChildId do not take part in building rows; the constant id of 0 is why hasStableIds
     * reports false.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same key format as the three maps; the click listeners capture it to reach this row's
        // views after getChildView has returned.
        final String index = groupPosition + "#" + childPosition;

        // A new row is inflated on every call and convertView is ignored, so each row gets its own
        // listeners and its own map entries.
        RelativeLayout result = new RelativeLayout(context);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        result.setLayoutParams(param);

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(R.layout.my_list_item, result);

        // getChildrenCount reports the count of the same section, so the list only asks for
        // positions that getItem can serve.
        Item item = StaticData.getInstance(context).getMyList().getItem(groupPosition, childPosition);

        TextView titleTextView = (TextView) result.findViewById(R.id.myListItemUsername);
        final TextView tipTextView = (TextView) result.findViewById(R.id.myListItemTip);

        final View strike = result.findViewById(R.id.myListStriketrough);

        final View remove = result.findViewById(R.id.myListMeasureRemove);

        final View measure = result.findViewById(R.id.myListMeasure);

        tipTextView.setText(item.getDescription());

        titleTextView.setTypeface(font);
        tipTextView.setTypeface(font);

        titleTextView.setText(item.getTitle());

        final int temp = groupPosition;

        // Row visibility starts from the item's stored marked flag, which keeps the state intact
        // when the list is rebuilt after refresh().
        if (item.isMarked() == false) {
            strike.setVisibility(TextView.GONE);
            remove.setVisibility(TextView.GONE);
        } else {
            strike.setVisibility(TextView.VISIBLE);
            remove.setVisibility(TextView.VISIBLE);
        }

        // The direction of the toggle comes from the strike view's current visibility, not from
        // item.isMarked(); the flag is then set to match. The measure view is animated only if
        // visible, and that visibility was fixed from getPrvo() further down.
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strike.getVisibility() == TextView.VISIBLE) {
                    remove.startAnimation(slideOut);
                    if (measure.getVisibility() == TextView.VISIBLE)
                        measure.startAnimation(slideOut);
                    strike.startAnimation(scaleOut);
                    strike.setVisibility(TextView.GONE);
                    remove.setVisibility(TextView.GONE);
                    item.setMarked(false);
                } else {
                    remove.startAnimation(slideIn);
                    if (measure.getVisibility() == TextView.VISIBLE)
                        measure.startAnimation(slideIn);
                    strike.setVisibility(TextView.VISIBLE);
                    remove.setVisibility(TextView.VISIBLE);
                    strike.startAnimation(scaleIn);
                    item.setMarked(true);

                }
            }
        });

        // Removes the item from its group's section (temp) and then rebuilds the whole list; after
        // the refresh, later rows get new positions and therefore new keys.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticData.getInstance(context).getMyList().removeItem(temp, item);
                context.refresh();
            }
        });

        String tip1 = item.getTip1();

        // An empty tip hides its whole box instead of showing a blank line; tip2 below follows the
        // same rule. length() is called directly, so getTip1 and getTip2 must return non-null
        // strings.
        if (tip1.length() > 0) {
            TextView tip1TextView = (TextView) result.findViewById(R.id.myListItemTip1);
            tip1TextView.setText(tip1);
            tip1TextView.setTypeface(font);
        } else
            result.findViewById(R.id.myListItemTip1Box).setVisibility(View.GONE);

        String tip2 = item.getTip2();

        if (tip2.length() > 0) {
            TextView tip2TextView = (TextView) result.findViewById(R.id.myListItemTip2);
            tip2TextView.setText(tip2);
            tip2TextView.setTypeface(font);
        } else
            result.findViewById(R.id.myListItemTip2Box).setVisibility(View.GONE);

        // The checkbox in the shared layout is hidden for every row in this list.
        CheckBox checkBox = (CheckBox) result.findViewById(R.id.myListCheckBox);
        checkBox.setVisibility(View.GONE);

        // Striping: children 0, 2, 4, … get the lenti background and odd rows keep the layout
        // default. The close handlers restore the same choice.
        if (childPosition % 2 == 0) {
            result.setBackgroundResource(R.drawable.lenti);
        }

        infos.put(groupPosition + "#" + childPosition, result.findViewById(R.id.info_hide_box));
        views.put(groupPosition + "#" + childPosition, result);
        icons.put(groupPosition + "#" + childPosition, result.findViewById(R.id.groupIconImage));

        View icon = result.findViewById(R.id.groupIconImageContainer);

        // Opening plays popdown, shows the info box, hides the icon and gives the row the sivo
        // highlight background. Closing runs the branch below.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean visible = infos.get(index).getVisibility() == View.VISIBLE;

                if (!visible) {
                    infos.get(index).startAnimation(popdown);
                    infos.get(index).setVisibility(TextView.VISIBLE);
                    icons.get(index).setVisibility(TextView.INVISIBLE);
                    views.get(index).setBackgroundResource(R.drawable.sivo);
                } else {

                    // popup is loaded anew for each close and its listener set right before
                    // starting, so the end handler hides this row's box even while another row
                    // closes. GONE is applied only at the end so the box stays visible while it
                    // animates.
                    popup = AnimationUtils.loadAnimation(context, R.anim.hideup);
                    popup.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            infos.get(index).setVisibility(TextView.GONE);
                            icons.get(index).setVisibility(TextView.VISIBLE);
                        }
                    });

                    infos.get(index).startAnimation(popup);

                    // Gets the child position back from the key, e.g. "2#5" gives 5, which is odd,
                    // so the background becomes white; this repeats the even/odd choice made when
                    // the row was built.
                    String[] el = index.split("#");
                    int ind = Integer.parseInt(el[1]);
                    if (ind % 2 == 0)
                        views.get(index).setBackgroundResource(R.drawable.lenti);
                    else
                        views.get(index).setBackgroundColor(Color.parseColor("#FFFFFF"));

                }
            }
        });

        // Each of the three close buttons inside the info box runs the same close sequence as the
        // icon's close branch, but only while the box is visible.
        int[] zatvori = new int[3];
        zatvori[0] = R.id.imageClosing0;
        zatvori[1] = R.id.imageClosing1;
        zatvori[2] = R.id.imageClosing2;

        for (int i = 0; i < zatvori.length; i++) {
            View closeButton = result.findViewById(zatvori[i]);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean visible = infos.get(index).getVisibility() == View.VISIBLE;

                    if (visible) {
                        popup = AnimationUtils.loadAnimation(context, R.anim.hideup);
                        popup.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                infos.get(index).setVisibility(TextView.GONE);
                                icons.get(index).setVisibility(TextView.VISIBLE);
                            }
                        });

                        infos.get(index).startAnimation(popup);

                        String[] el = index.split("#");
                        int ind = Integer.parseInt(el[1]);
                        if (ind % 2 == 0)
                            views.get(index).setBackgroundResource(R.drawable.lenti);
                        else
                            views.get(index).setBackgroundColor(Color.parseColor("#FFFFFF"));

                    }
                }
            });
        }

        // INVISIBLE keeps the icon's space in the layout while making it unclickable, so an item
        // without data cannot open its info box.
        if (item.hasData() == false) {
            icon.setVisibility(View.INVISIBLE);
        }

        // A getPrvo() of 0 hides the measure button; that visibility also decides whether the
        // title toggle animates it.
        if (item.getPrvo() == 0) {
            measure.setVisibility(View.GONE);
        }

        // The item is passed through StaticData's temporary slot before the activity starts; the
        // Intent itself carries no extras.
        measure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticData.getInstance(context).setTempItem(item);
                context.startActivity(new Intent(context, AreaCalculationActivity.class));
            }
        });

        return result;

    }

    /**
     * Read from StaticData on each call, so the counts follow removals once refresh() rebuilds the
     * list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return StaticData.getInstance(context).getMyList().getCountForSection(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // The section count from StaticData sets how many group headers the list shows.
        return StaticData.getInstance(context).getMyList().getSectionCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Header rows are also rebuilt on each call; the header string is captured for the delete
     * handler.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        RelativeLayout result = new RelativeLayout(context);

        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT);

        result.setLayoutParams(param);

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        vi.inflate(R.layout.my_list_header, result);

        TextView tv = (TextView) result.findViewById(R.id.klusListItemUsername);

        final String header = StaticData.getInstance(context).getMyList().getHeader(groupPosition);
        tv.setText(header);

        tv.setTypeface(fontBold);

        // The confirmation dialog is built on context.getParent(), so this expects MyListActivity
        // to be hosted inside a parent activity.
        result.findViewById(R.id.myListHeaderDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context.getParent());
                builder.setMessage("Weet je zeker dat je alle onderdelen wilt verwijderen van de klus " + header);
                builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming removes every item stored under this header string, rebuilds
                        // the list, then dismisses the dialog; the negative button only dismisses.
                        StaticData.getInstance(context).getMyList().remove(header);
                        context.refresh();
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("Nee", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog1 = builder.create();
                dialog1.show();
            }
        });

        return result;
    }

    /**
     * Group and child ids are all 0, so the list must not treat them as stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Child rows are not selectable as list items; all interaction goes through the click
     * listeners set on their inner views.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
