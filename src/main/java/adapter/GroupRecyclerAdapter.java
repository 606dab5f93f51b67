/*
 * Drives the home screen's grouped menu. The constructor sorts the groups in place and adds an
 * offset listener to HomeActivity's static app bar. RecyclerView then reaches createGroupHolder
 * and bindGroup through onCreateViewHolder and onBindViewHolder. bindGroup restores each group's
 * fold state from the shared static arrayFlag, rebuilds the group's child rows and attaches a
 * click handler that folds or unfolds the group. That handler recounts folded groups into
 * foldedCount. It detaches or reattaches HomeActivity.appBarBehavior on the app bar, and the
 * offset listener also detaches it once every group is folded and the bar is fully expanded.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.eos.webkart.R;

import app.holder.HeaderViewHolder;
import app.holder.ItemViewHolder;
import app.model.group.Badge;
import app.model.group.NavItem;

import eos.webkart.DailyFunctionalityActivity;
import eos.webkart.HomeActivity;
import eos.webkart.InputOutputArchiveActivity;
import eos.webkart.InputOutputRegistrationActivity;
import eos.webkart.MissionArchiveActivity;
import eos.webkart.MissionRegistrationActivity;
import eos.webkart.PeriodInOutActivity;
import eos.webkart.PeriodicFunctionalityActivity;
import eos.webkart.ReportInputOutputInSpecificDate;
import eos.webkart.ReportPersonIOInfoActivity;
import eos.webkart.ReportPresentActivity;
import eos.webkart.RequestManagementActivity;
import eos.webkart.VacationArchiveActivity;
import eos.webkart.VacationRegistrationActivity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Adapter for the grouped menu. Each group row inflates its own child rows into childLayout on
 * every bind. A child's getCode() value picks which activity its click opens.
 */
public class GroupRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflation, for loading the arrow animations and for starting activities. Each
     * started intent carries FLAG_ACTIVITY_NEW_TASK, which lets this work even when the context is
     * not an activity.
     */
    private Context context;
    private List<NavItem> items;
    /**
     * Fold state per group, indexed by position in the sorted list. True means folded (children
     * and card hidden). It is static, so all instances share it, and a bind rebuilds it only when
     * it is missing or sized for another menu.
     */
    public static Boolean[] arrayFlag;
    /**
     * Set by the request-management child rows (codes 105, 107, 109) just before they start
     * RequestManagementActivity. It is static and stays null until one of those rows is clicked;
     * nothing in this class clears it afterwards.
     */
    public static String pendingRequestType = null;
    /**
     * Set true by the offset listener when the app bar reaches full collapse. Nothing in this
     * class sets it back to false, so once set it stays true for this adapter's life.
     */
    private boolean collapsed;
    /**
     * Number of true entries in arrayFlag, counted on the latest header click. It is 0 until the
     * first click, so the listener's all-folded check cannot pass before then unless arrayFlag is
     * empty.
     */
    private int foldedCount;
    /**
     * Formatted current date and time, overwritten for each child row inflated during a bind and
     * written to the log.
     */
    private String lastTimestamp;

    /**
     * Sorting changes the caller's list, since items keeps the same reference. arrayFlag and
     * cachedMenuFlags are indexed by this sorted order. HomeActivity.appBar must already be set,
     * because the constructor registers the listener on it.
     */
    public GroupRecyclerAdapter(Context context, List<NavItem> items) {
        this.context = context;
        this.items = items;
        Collections.sort(this.items, NavItem.ComparatorHolder.orderComparator);
        registerAppBarListener();
    }

    /**
     * Every adapter constructed adds one more listener to the same static app bar, and this class
     * removes none of them.
     */
    private void registerAppBarListener() {
        HomeActivity.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when fully expanded and minus the total scroll range when fully
                // collapsed. The expanded branch reads arrayFlag, which only bindGroup assigns, so
                // it waits until a group is bound.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    // Collapsed
                    collapsed = true;
                } else if (verticalOffset == 0 && arrayFlag != null) {
                    // Fully expanded
                    if (foldedCount == arrayFlag.length) {
                        ((CoordinatorLayout.LayoutParams) HomeActivity.appBar.getLayoutParams()).setBehavior(null);
                        // Passing back the same layout params makes the app bar apply the changed
                        // behavior. The same pattern follows every setBehavior call in this class.
                        HomeActivity.appBar.setLayoutParams(HomeActivity.appBar.getLayoutParams());
                    }

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One adapter item per group; child rows are not adapter items but views inflated into
        // their group's childLayout.
        return items.size();
    }


    /**
     * Every row is a group header, so viewType and parent are not consulted.
     */
    public HeaderViewHolder createGroupHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the layout's own root layout_* attributes are not
        // applied as layout params.
        View view = inflater.inflate(R.layout.recycler_item, null);
        return new HeaderViewHolder(view, context);

    }

    /**
     * A bind builds arrayFlag from cachedMenuFlags, or all false when there is no cache, only when
     * it is missing or sized for another menu, so fold states set by clicks last across binds.
     */
    public void bindGroup(final HeaderViewHolder holder, final int position) {

        // initialize arrayFlag from the cached menu state when there is none for this menu yet;
        // later binds keep the fold states set by clicks
        boolean newFlags = arrayFlag == null || arrayFlag.length != items.size();
        if (newFlags)
            arrayFlag = new Boolean[items.size()];
        int childArrSize = 0;
        for (int k = 0; k < items.size(); k++) {
            List<Badge> children = items.get(k).getChildren();
            childArrSize = childArrSize + children.size();
        }

        // The loop body runs only when newFlags is true, copying cachedMenuFlags index by index.
        // That array must therefore have at least items.size() entries whenever hasCachedMenu is
        // true. A null entry copied here would throw when later unboxed in the fold check.
        for (int value = 0; newFlags && value < items.size(); value++) {
            if (HomeActivity.hasCachedMenu == false)
                arrayFlag[value] = false;
            else
                arrayFlag[value] = HomeActivity.cachedMenuFlags[value];
        }


        final NavItem group = items.get(position);
        List<Badge> children = group.getChildren();

        // Holders are recycled, so the previous group's child rows must be cleared first. Without
        // this, the new children would be appended after them.
        holder.childLayout.removeAllViews();
        // The loop runs exactly once, with i equal to position.
        for (int i = position; i <= position; i++) {

            holder.headerText.setText(group.getTitle());
            holder.logoImage.setImageDrawable(group.getIcon());

            // The recycled holder takes this group's fold state from arrayFlag. The 3 ms duration
            // makes the arrow rotation effectively instant, and fillAfter keeps the arrow in its
            // end pose.
            if (arrayFlag != null) {

                    for (int i2 = position; i2 <= position; i2++) {
                        // A true flag plays the expand animation and hides the children and card.
                        // A false flag shows them and plays the collapse animation.
                        if (arrayFlag[i2]) {
                            Animation rotation = AnimationUtils.loadAnimation(context, R.anim.expand);
                            rotation.setFillAfter(true);
                            rotation.setDuration(3);
                            holder.expandImage.startAnimation(rotation);
                            holder.childLayout.setVisibility(View.GONE);
                            holder.cardView.setVisibility(View.GONE);

                        } else {
                            holder.childLayout.setVisibility(View.VISIBLE);

                            Animation rotation = AnimationUtils.loadAnimation(context, R.anim.collapse);
                            rotation.setFillAfter(true);
                            rotation.setDuration(3);
                            holder.expandImage.startAnimation(rotation);

                            holder.cardView.setVisibility(View.VISIBLE);

                        }

                    }
            }

            // A fresh child row is inflated for each Badge on every bind, so scrolling a group
            // back into view rebuilds all its children.
            for (int j = 0; j < children.size(); j++) {

                LayoutInflater inflaterChild = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewChild = inflaterChild.inflate(R.layout.child_item, null);
                ItemViewHolder holderItems = new ItemViewHolder(viewChild);
                holderItems.itemText.setText(children.get(j).getName());
                holderItems.logoImage.setImageDrawable(children.get(j).getIcon());
                // With a null description, the count text keeps whatever the freshly inflated
                // layout holds.
                if (children.get(j).getDescription() != null)
                    holderItems.requestCountText.setText(children.get(j).getDescription());
                // Codes not listed here get no click listener, so tapping such a row does nothing.
                // Codes 8 and 9 both open PeriodicFunctionalityActivity.
                switch (children.get(j).getCode()) {

                    case 1:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, VacationRegistrationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        break;

                    case 2:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, MissionRegistrationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case 3:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, InputOutputRegistrationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case 7:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, DailyFunctionalityActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case 8:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, PeriodicFunctionalityActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case 9:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, PeriodicFunctionalityActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        break;

                    case 17:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, PeriodInOutActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    // The request type is stored before startActivity, so it already holds the
                    // chosen type when the activity starts. Only codes 105, 107 and 109 make the
                    // count area visible.
                    case 105:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, RequestManagementActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                pendingRequestType = RequestManagementActivity.VACATION;
                                context.startActivity(intent);
                            }
                        });
                        holderItems.countLayout.setVisibility(View.VISIBLE);
                        break;
                    case 107:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, RequestManagementActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                pendingRequestType = RequestManagementActivity.MISSION;
                                context.startActivity(intent);
                            }
                        });
                        holderItems.countLayout.setVisibility(View.VISIBLE);
                        break;
                    case 109:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, RequestManagementActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                pendingRequestType = RequestManagementActivity.IO;
                                context.startActivity(intent);
                            }
                        });
                        holderItems.countLayout.setVisibility(View.VISIBLE);
                        break;


                    case 201:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, VacationArchiveActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case 203:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, InputOutputArchiveActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case 202:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, MissionArchiveActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case 112:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ReportPresentActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case 111:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ReportInputOutputInSpecificDate.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case 116:
                        holderItems.layoutMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ReportPersonIOInfoActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        break;
                }
                holder.childLayout.addView(holderItems.layoutMain);
                // Runs once per child, so after a bind lastTimestamp holds the time the group's
                // last child was added.
                DateFormat df = DateFormat.getDateTimeInstance();
                Date date = Calendar.getInstance().getTime();
                lastTimestamp = df.format(date);
                Log.i("===>", "recycler  " + lastTimestamp);
                // The last child's divider is made INVISIBLE rather than GONE, so its space stays
                // in the layout.
                if (j == children.size() - 1) {
                    holderItems.divider.setVisibility(View.INVISIBLE);
                }
            }

        }

        // position is captured at bind time, and arrayFlag is whatever array a bind last
        // created.
        holder.countLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible childLayout means the group is currently open, so this click folds it
                // and records true at this group's index.
                if (holder.childLayout.getVisibility() == View.VISIBLE) {
                    arrayFlag[position] = true;
                    Log.i("--------++", "if ");
                    Animation rotation = AnimationUtils.loadAnimation(context, R.anim.expand);
                    rotation.setFillAfter(true);
                    holder.expandImage.startAnimation(rotation);
                    holder.childLayout.setVisibility(View.GONE);
                    holder.cardView.setVisibility(View.GONE);


                } else {
                    // Unfolding reattaches HomeActivity.appBarBehavior right away, so the app bar
                    // can scroll again once any group is open.
                    arrayFlag[position] = false;
                    Log.i("--------++", "else ");
                    holder.childLayout.setVisibility(View.VISIBLE);

                    Animation rotation = AnimationUtils.loadAnimation(context, R.anim.collapse);
                    rotation.setFillAfter(true);
                    holder.expandImage.startAnimation(rotation);
                    holder.cardView.setVisibility(View.VISIBLE);
                    ((CoordinatorLayout.LayoutParams) HomeActivity.appBar.getLayoutParams()).setBehavior(HomeActivity.appBarBehavior);
                    HomeActivity.appBar.setLayoutParams(HomeActivity.appBar.getLayoutParams());

                }
                {
                    // Recounts folded groups. For example, with 4 groups and 3 folded,
                    // foldedCount is 3, which is not 4, so the behavior is left alone.
                    int flagCount = 0;
                    for (int i = 0; i < arrayFlag.length; i++) {
                        Log.i("+++++++++++++++", "arrayFlag[i] " + arrayFlag[i]);

                        if (arrayFlag[i]) {
                            Log.i("--------++", "RecyclerAdapter.arrayFlag[i] " + arrayFlag[i]);
                            flagCount = flagCount + 1;
                        }
                    }
                    foldedCount = flagCount;
                    Log.i("--------++", "arrayFlag[" + position + "] " + arrayFlag[position]);
                    Log.i("--------++", "arrayFlag.length " + arrayFlag.length);
                    Log.i("--------++", "flagCount " + flagCount);
                    // every group is folded: detach the app bar's scrolling behavior
                    if (foldedCount == arrayFlag.length) {
                        Log.i("--------++", " if (flagCount == arrayFlag.length ) ");
                        ((CoordinatorLayout.LayoutParams) HomeActivity.appBar.getLayoutParams()).setBehavior(null);
                        HomeActivity.appBar.setLayoutParams(HomeActivity.appBar.getLayoutParams());
                    }

                    // This block applies only after the app bar has reached full collapse at least
                    // once.
                    if (collapsed) {

                        if (foldedCount == arrayFlag.length) {
                            Log.i("+--------++", "Collapsed " + collapsed);
                            Log.i("+--------++", "flagCount if colapse true 1 " + flagCount);
                            ((CoordinatorLayout.LayoutParams) HomeActivity.appBar.getLayoutParams()).setBehavior(null);
                            HomeActivity.appBar.setLayoutParams(HomeActivity.appBar.getLayoutParams());
                        }
                        // Runs after the all-folded check above, so it can undo it. For example,
                        // with 3 groups all folded, foldedCount is 3: the check above detaches the
                        // behavior, then 3 > 2 reattaches it. With 2 groups all folded, only the
                        // detach happens.
                        if (foldedCount > 2) {
                            Log.i("+--------++", "flagCount if colapse true 2 " + flagCount);
                            ((CoordinatorLayout.LayoutParams) HomeActivity.appBar.getLayoutParams()).setBehavior(HomeActivity.appBarBehavior);
                            HomeActivity.appBar.setLayoutParams(HomeActivity.appBar.getLayoutParams());
                        }
                    }
                }

            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same group header holder.
        return createGroupHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createGroupHolder is the only way holders are created here.
        bindGroup((HeaderViewHolder) holder, position);

    }


}
