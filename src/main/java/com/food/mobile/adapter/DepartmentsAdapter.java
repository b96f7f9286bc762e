/*
 * Turns a flat list of ShoppingListItem into a pinned-section list with three row kinds, chosen by
 * each item's type string. Type "0" is a department header and the only kind that pins. Type "1"
 * is an unchecked item row. Any other type is a checked item row. getView inflates each row kind
 * once, caches its views in a holder, then fills in the title, quantity, recipes and a nested list
 * of sale rows. The checkbox listeners read the row position from the checkbox tag, update the
 * item and persist it through static ShoppingListFragment calls. After 300 ms they ask the
 * fragment to drop the row and refresh. The item list is shared with the caller and changed in
 * place.
 */
package com.food.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.R;
import com.food.mobile.fragments.ShoppingListFragment;
import com.food.mobile.model.GrocerySaleItems;
import com.food.mobile.model.ShoppingListItem;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is main adapter class, which handles different item types like department section, department items and checked items section.
 * Department view shows the list of item and checked items in to department. The object of this class holds the data of department title and data details.
 *
 */
public class DepartmentsAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * The Activity passed to the constructor; it is used to get the inflater, resolve colors,
     * build the clear dialog and create the sale row views.
     */
    private Context context = null;

    /**
     * Looked up once from context in the constructor and reused for every inflate in getView.
     */
    private LayoutInflater mInflater;

    private int mFifthVisibility = View.VISIBLE;
    /**
     * View-type codes returned by getItemViewType. They must stay in the range 0 to
     * getViewTypeCount() - 1, because ListView keeps one recycle pool per code.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    /**
     * Supplied by the caller and attached to every unchecked item row in getView; it is not
     * attached to header or checked rows.
     */
    View.OnTouchListener mTouchListener;
    /**
     * Overwritten on each bind of an item or checked row with that row's sale list, so it only
     * ever holds the list of the row bound most recently.
     */
    List<GrocerySaleItems> grocerySalesItems;
    /**
     * Maps an item object to its stable row id, which getItemId returns.
     */
    HashMap<Object, Integer> mIdMap;


    /**
     * The same list instance the constructor received, not a copy. refill, removeItem and the
     * delayed removals in itemCheckListener all change this instance, so the caller sees those
     * changes.
     */
    private ArrayList<ShoppingListItem> shoppingItems = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that runs the constructor, so the
     * delayed removals posted by both checkbox listeners run on that thread.
     */
    final Handler handler;

    /**
     * Constructor with params activity and shoppinglist items
     * @param activity
     * @param shoppingItems
     * @param touchListener
     */
    public DepartmentsAdapter(Activity activity, final ArrayList<ShoppingListItem> shoppingItems, View.OnTouchListener touchListener) {
        super();
        this.context = activity;
        this.shoppingItems = shoppingItems;
        // getSystemService returns an Object, so the cast to LayoutInflater is needed.
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mTouchListener = touchListener;

        // Ids are each item's index at construction, keyed by the item object, so lookups follow
        // ShoppingListItem's equals and hashCode. refill gives each new item the next id;
        // removeItem leaves the map as is.
        mIdMap = new HashMap<Object, Integer>();
        for (int i = 0; i < shoppingItems.size(); ++i) {
            mIdMap.put(shoppingItems.get(i), i);
        }
        handler = new Handler();
    }

    public void refill(List<ShoppingListItem> events) {
        // Clearing and re-adding keeps the same list instance that the caller and the fragment
        // also hold. events is copied first, as it may be that same list.
        events = new ArrayList<ShoppingListItem>(events);
        shoppingItems.clear();
        shoppingItems.addAll(events);
        // A new item gets the current map size as its id. For example, with ids 0 to 4 in the map,
        // the next unseen item gets 5. No entry is ever removed, so each new id is larger than
        // every earlier one. Items already in the map keep their old id.
        for (ShoppingListItem item : events) {
            if (!mIdMap.containsKey(item)) {
                mIdMap.put(item, mIdMap.size());
            }
        }
        // Makes the ListView ask again for the count, the view types and the rows that are
        // visible.
        notifyDataSetChanged();
    }

    /**
     * returns Count of array items
     */
    @Override
    public int getCount() {
        // Counts header rows as well as item rows, since both live in the same list.
        return shoppingItems.size();
    }

    /*
     * implemented abstract method of BaseAdapter class
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public ShoppingListItem getItem(int position) {
        // A position equal to the count returns the last item instead of failing. For example,
        // with 4 items, getItem(4) returns the item at index 3. Any other position outside 0 to
        // count - 1 throws from ArrayList.get.
        return position == getCount() ? shoppingItems.get(position - 1) : shoppingItems.get(position);
    }

    /**
     * handles the notification of BaseAdapter data sets
     */
    public void notifyData() {
        // Public wrapper for notifyDataSetChanged, for callers outside the adapter after they
        // change the shared list.
        notifyDataSetChanged();
    }

    /**
     * handles the removal of item at specified position
     * @param position
     */
    public void removeItem(int position) {
        // Removal is by object, so ArrayList.remove(Object) drops the first element that is equal
        // to this item under ShoppingListItem.equals. That element is not necessarily the one at
        // the given position.
        ShoppingListItem removed_item = getShoppingItem(position);
        shoppingItems.remove(removed_item);
        notifyDataSetChanged();
    }

    /**
     * If an item is in neither the constructor's list nor any refill, it has no map entry.
     * Unboxing the null result then throws NullPointerException.
     */
    @Override
    public long getItemId(int position) {
        // you can also implement some other way to return a unique id for the item
        ShoppingListItem item = getItem(position);
        // The id is the item's index in the list as it was at construction (or the next free id
        // for an item added by refill), not its current position.
        return mIdMap.get(item);
    }


    /*
     * Calls different views such as Department section view,Department checked and Regular Department items view based on the item type.
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder that matches the row's type is assigned; the other two stay unset.
        ViewHolder holder;
        ViewHolder1 holder1;
        ViewHolder2 holder2;

        // getViewTypeCount returns 3, so a recycled convertView always comes from a row of the
        // same type. That is why each branch can cast getTag() to its own holder class.
        int type = getItemViewType(position);
        if (type == FIRST) {
            if (convertView == null) {
                // Inflating with the parent but without attaching lets the layout's own layout
                // parameters apply; ListView attaches the row itself.
                convertView = this.mInflater.inflate(R.layout.department_section, parent, false);
                holder = new ViewHolder();
                holder.departmentName = (TextView) convertView.findViewById(R.id.departmentName);
                holder.clear = (Button) convertView.findViewById(R.id.clearCheckedItems);
                holder.departmentSection = (RelativeLayout) convertView.findViewById(R.id.departmentSection);
                holder.departmentSectionView = convertView.findViewById(R.id.departmentSectionView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is set again on every bind, not only when the row is created. Tapping
            // the clear button opens a confirm dialog, and its positive button calls
            // ShoppingListFragment.deleteItems().
            holder.clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MaterialDialog.Builder(context)
                            .content(R.string.groceryListClear)
                            .positiveColorRes(R.color.theme_primary)
                            .positiveText(R.string.clearCheckedItems)
                            .negativeColorRes(R.color.theme_primary)
                            .negativeText(R.string.clearCancelCheckeditems)
                            .callback(new MaterialDialog.Callback() {
                                // The cancel button runs no code of its own.
                                @Override
                                public void onNegative(MaterialDialog materialDialog) {
                                }

                                @Override
                                public void onPositive(final MaterialDialog materialDialog) {
                                    ShoppingListFragment.deleteItems();
                                }
                            }).show();
                }
            });
            holder.departmentName.setText(shoppingItems.get(position).getDepartment());
            // Only a section whose department text is exactly "Checked Items" shows the clear
            // button, the department_section background and the extra view. Both branches set all
            // three properties, so a recycled header never keeps the other section's look.
            if ("Checked Items".equals(shoppingItems.get(position).getDepartment())) {
                holder.clear.setVisibility(View.VISIBLE);
                holder.departmentSection.setBackgroundColor(context.getResources().getColor(R.color.department_section));
                holder.departmentSectionView.setVisibility(View.VISIBLE);
            } else {
                holder.clear.setVisibility(View.GONE);
                holder.departmentSection.setBackgroundColor(context.getResources().getColor(R.color.section_color));
                holder.departmentSectionView.setVisibility(View.GONE);
            }

        }


        // Unchecked item row.
        if (type == SECOND) {
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.department_item_details, parent, false);
                holder1 = new ViewHolder1();
                holder1.departmentItem = (TextView) convertView.findViewById(R.id.department_item);
                holder1.departmentCheckbox = (CheckBox) convertView.findViewById(R.id.departmentCheckbox);
                holder1.quantity = (TextView) convertView.findViewById(R.id.shopItemsQuantity);
                holder1.recipesList = (TextView) convertView.findViewById(R.id.recipesList);
                holder1.unCheckedLayout = (RelativeLayout) convertView.findViewById(R.id.unCheckedLayout);
                holder1.salesGroceryList = (LinearLayout) convertView.findViewById(R.id.salesGroceryList);
                holder1.salesPromoList = (LinearLayout) convertView.findViewById(R.id.salesPromoList);
                holder1.sponsorDetails = (LinearLayout) convertView.findViewById(R.id.sponsorDetails);

                // The holder is copied to a final local so the posted Runnable can capture it.
                final ViewHolder1 finalHolder1 = holder1;
                final View checkBoxParent = (View) holder1.departmentCheckbox.getParent();
                // The hit rectangle is read inside post(), so it is taken after the checkbox has
                // been through a layout pass rather than straight after inflation. This runs only
                // when a row is newly inflated; recycled rows keep their delegate.
                checkBoxParent.post(new Runnable() {
                    @Override
                    public void run() {
                        // The bounds for the delegate checkbox
                        Rect delegateArea = new Rect();
                        CheckBox delegate = finalHolder1.departmentCheckbox;

                        // Get the hit rectangle for the checkbox in its parent's coordinates
                        delegate.getHitRect(delegateArea);

                        // Enlarge the touch area of the checkbox on every side, mostly to the right
                        delegateArea.top -= 200;
                        // The offsets are raw pixels. For example, a hit rect of (10, 20, 60, 70)
                        // becomes (-190, -180, 860, 270), so taps far to the right of the box
                        // still toggle it.
                        delegateArea.left -= 200;
                        delegateArea.bottom += 200;
                        delegateArea.right += 800;

                        // Instantiate a TouchDelegate.
                        // "delegateArea" is the bounds in local coordinates of
                        // the containing view to be mapped to the delegate view.
                        // "delegate" is the child view that will receive forwarded touch events.
                        TouchDelegate touchDelegate = new TouchDelegate(delegateArea, delegate);

                        // A view holds a single TouchDelegate, so this replaces any earlier one on
                        // the checkbox's parent.
                        checkBoxParent.setTouchDelegate(touchDelegate);

                    }
                });

                convertView.setTag(holder1);
            } else {
                holder1 = (ViewHolder1) convertView.getTag();
                // A recycled row still holds the sale rows of the item it showed before, and they
                // are removed so new ones are not appended beside them.
                holder1.salesGroceryList.removeAllViews();
                holder1.salesPromoList.removeAllViews();
            }
            if (shoppingItems.get(position).getTitle() != null) {
                holder1.departmentItem.setVisibility(View.VISIBLE);
                holder1.departmentItem.setText(shoppingItems.get(position).getTitle());
            }
            holder1.departmentCheckbox.setOnCheckedChangeListener(itemCheckListener);
            // The quantity line shows only when the text is non-null and non-empty; otherwise it
            // is hidden.
            if (shoppingItems.get(position).getQuantity() != null && !(shoppingItems.get(position).getQuantity().equalsIgnoreCase("")) && !(shoppingItems.get(position).getQuantity().equals("")) && !(shoppingItems.get(position).getQuantity().toString() == "")) {
                holder1.quantity.setVisibility(View.VISIBLE);
                // Fraction entities are turned into plain text. For example, "&frac12; cup"
                // becomes "1/2 cup".
                holder1.quantity.setText(shoppingItems.get(position).getQuantity().replace("&frac12;", "1/2").replace("&frac14;", "1/4").replace("&frac34;", "3/4"));
            } else {
                holder1.quantity.setVisibility(View.GONE);
            }

            // The recipe text is shown without its last character. For example, "Soup, Salad,"
            // shows as "Soup, Salad". getRecipesList() must not return null, since isEmpty is
            // called on it.
            if (shoppingItems.get(position).getRecipesList().isEmpty()) {
                holder1.recipesList.setVisibility(View.GONE);
            } else {
                holder1.recipesList.setVisibility(View.VISIBLE);
                holder1.recipesList.setText(shoppingItems.get(position).getRecipesList().substring(0, shoppingItems.get(position).getRecipesList().length() - 1));
            }
            // The tag carries this row's position. Both checkbox listeners read it back to find
            // the item.
            holder1.departmentCheckbox.setTag(position);
            holder1.departmentCheckbox.setChecked(getShoppingItem(position).isChecked());
            // A selected item hides the sponsorDetails block.
            if (shoppingItems.get(position).isSelected()) {
                holder1.sponsorDetails.setVisibility(View.GONE);
            }

            grocerySalesItems = shoppingItems.get(position).getGrocerySaleitems();
            // Writes to standard output on each bind of an item row.
            System.out.println("grocerryList size " + grocerySalesItems);
            View v;
            GrocerySalesHolder groceryHolder;
            if (grocerySalesItems != null) {

                // Each sale entry adds one department_sales view under salesGroceryList, in list
                // order.
                for (GrocerySaleItems p : grocerySalesItems) {
                    v = new View(context);
                    v.setId(position);

                    groceryHolder = new GrocerySalesHolder();
                    // Inflating with a null root drops the layout's root layout attributes, so
                    // addView later gives the view LinearLayout's default parameters.
                    v = this.mInflater.inflate(R.layout.department_sales, null);

                    groceryHolder.saleName = (TextView) v.findViewById(R.id.textView11);
                    groceryHolder.saleQuantity = (TextView) v.findViewById(R.id.saleQuantity);
                    groceryHolder.saleDescription = (TextView) v.findViewById(R.id.saleDescription);
                    // The sale name text is set only when getSaleName() is not null.
                    if (p.getSaleName() != null && p.getSaleName().toString() != null)
                        groceryHolder.saleName.setText(p.getSaleName().toString());

                    // When the description is non-empty, the view shows getSaletext() rather than
                    // the description itself. getSaleDescription() must not return null, because
                    // toString() is called on it first.
                    if (!(p.getSaleDescription().toString().equals("")) && !(p.getSaleDescription().equalsIgnoreCase("")) && !p.getSaleDescription().equals(null)) {
                        groceryHolder.saleDescription.setVisibility(View.VISIBLE);
                        groceryHolder.saleDescription.setText(p.getSaletext().toString());
                    }
                    // The literal text "null" counts as no price. Otherwise the price string is
                    // shown in the saleQuantity view.
                    if (!p.getSalePrice().equals("null") && p.getSalePrice() != null) {
                        System.out.println("This groceryList else" + p.getSalePrice().toString());
                        groceryHolder.saleQuantity.setText(p.getSalePrice().toString());
                    } else {
                        System.out.println("This groceryList if " + p.getSalePrice().toString());
                    }

                    // Each sale view's tag holds the enclosing row's holder, not the
                    // GrocerySalesHolder.
                    v.setTag(holder1);
                    holder1.salesGroceryList.addView(v);
                }
            }

            if (shoppingItems.get(position).getSponsorName() !=null) {
            }
            // swipe or tap the item row to remove it
            convertView.setOnTouchListener(mTouchListener);

        }


        // Checked item row, which is used for every type other than "0" and "1".
        if (type == THIRD) {
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.checkeditems, parent, false);
                holder2 = new ViewHolder2();
                holder2.checkedItemtitle = (TextView) convertView.findViewById(R.id.checkedItemsTitle);
                holder2.checkedQuantity = (TextView) convertView.findViewById(R.id.checkedItemsQuantity);
                holder2.checkedRecipesList = (TextView) convertView.findViewById(R.id.checkedRecipes);
                holder2.checkedSalesGroceryList = (LinearLayout) convertView.findViewById(R.id.checkedSalesGroceryList);
                holder2.checkedPromoList = (LinearLayout) convertView.findViewById(R.id.checkedSalesPromoList);
                holder2.checkedItems = (CheckBox) convertView.findViewById(R.id.checkedItems);

                // The checkbox touch area is enlarged in the same way, and by the same pixel
                // offsets, as on the unchecked row.
                final View checkBoxParent = (View) holder2.checkedItems.getParent();
                final ViewHolder2 finalHolder2 = holder2;
                checkBoxParent.post(new Runnable() {
                    @Override
                    public void run() {
                        // The bounds for the delegate checkbox
                        Rect delegateArea = new Rect();
                        CheckBox delegate = finalHolder2.checkedItems;

                        // Get the hit rectangle for the checkbox in its parent's coordinates
                        delegate.getHitRect(delegateArea);

                        // Enlarge the touch area of the checkbox on every side, mostly to the right
                        delegateArea.top -= 200;
                        delegateArea.left -= 200;
                        delegateArea.bottom += 200;
                        delegateArea.right += 800;

                        // Instantiate a TouchDelegate.
                        // "delegateArea" is the bounds in local coordinates of
                        // the containing view to be mapped to the delegate view.
                        // "delegate" is the child view that will receive forwarded touch events.
                        TouchDelegate touchDelegate = new TouchDelegate(delegateArea, delegate);

                        checkBoxParent.setTouchDelegate(touchDelegate);

                    }
                });
                convertView.setTag(holder2);
            } else {
                holder2 = (ViewHolder2) convertView.getTag();
                // Clears the sale and promo views left over from the row's previous item.
                holder2.checkedSalesGroceryList.removeAllViews();
                holder2.checkedPromoList.removeAllViews();
            }
            if (shoppingItems.get(position).getTitle() != null) {
                holder2.checkedItemtitle.setVisibility(View.VISIBLE);
                holder2.checkedItemtitle.setText(shoppingItems.get(position).getTitle());
            }
            // The recipe text again drops its last character, as on the unchecked row.
            if (shoppingItems.get(position).getRecipesList().isEmpty()) {
                holder2.checkedRecipesList.setVisibility(View.GONE);
            } else {
                holder2.checkedRecipesList.setVisibility(View.VISIBLE);
                holder2.checkedRecipesList.setText(shoppingItems.get(position).getRecipesList().substring(0, shoppingItems.get(position).getRecipesList().length() - 1));
            }
            // The raw quantity is set first. The next check then either replaces it with the
            // converted text or hides the view.
            holder2.checkedQuantity.setText(shoppingItems.get(position).getQuantity());

            // Unlike the unchecked row, only null and "" are tested here before the quantity is
            // shown.
            if (shoppingItems.get(position).getQuantity() != null && !(shoppingItems.get(position).getQuantity().equalsIgnoreCase(""))) {
                holder2.checkedQuantity.setVisibility(View.VISIBLE);
                holder2.checkedQuantity.setText(shoppingItems.get(position).getQuantity().replace("&frac12;", "1/2").replace("&frac14;", "1/4").replace("&frac34;", "3/4"));
            } else {
                holder2.checkedQuantity.setVisibility(View.GONE);
            }

            // The listener is attached before setChecked(true), so a change of state on a recycled
            // box goes to selectedListener using the position tag set on the next line.
            holder2.checkedItems.setOnCheckedChangeListener(selectedListener);
            holder2.checkedItems.setTag(position);
            // The box is always ticked, because this row kind stands for items that are already
            // checked.
            holder2.checkedItems.setChecked(true);
            View v;
            GrocerySalesHolder groceryHolder;
            // Sale rows are built as on the unchecked row, except that the price is set before the
            // description and the description is also printed.
            grocerySalesItems = shoppingItems.get(position).getGrocerySaleitems();
            if (grocerySalesItems != null) {
                for (GrocerySaleItems p : grocerySalesItems) {
                    v = new View(context);
                    v.setId(position);

                    groceryHolder = new GrocerySalesHolder();
                    v = this.mInflater.inflate(R.layout.department_sales, null);

                    groceryHolder.saleName = (TextView) v.findViewById(R.id.textView11);
                    groceryHolder.saleQuantity = (TextView) v.findViewById(R.id.saleQuantity);
                    groceryHolder.saleDescription = (TextView) v.findViewById(R.id.saleDescription);

                    if (p.getSaleName() != null)
                        groceryHolder.saleName.setText(p.getSaleName().toString());

                    if (!p.getSalePrice().equals("null") && p.getSalePrice() != null) {
                        System.out.println("This groceryList else" + p.getSalePrice().toString());
                        groceryHolder.saleQuantity.setText(p.getSalePrice().toString());
                    } else {
                        System.out.println("This groceryList if " + p.getSalePrice().toString());
                    }
                    if (!(p.getSaleDescription().toString().equals("")) && !(p.getSaleDescription().equalsIgnoreCase("")) && !p.getSaleDescription().equals(null)) {
                        groceryHolder.saleDescription.setVisibility(View.VISIBLE);
                        groceryHolder.saleDescription.setText(p.getSaletext().toString());
                        System.out.println("sales description....................... " + p.getSaleDescription());
                    }

                    // The sale view's tag holds the checked row's holder.
                    v.setTag(holder2);
                    holder2.checkedSalesGroceryList.addView(v);
                }
            }

            if (shoppingItems.get(position).getPromoCode() != null) {
            }
        }
        // One of the three branches always runs, since getItemViewType returns only FIRST, SECOND
        // or THIRD. So convertView is non-null here.
        return convertView;
    }


    /*
           * Detects and handles the click events of Department view items check boxes.
           */
    private CompoundButton.OnCheckedChangeListener itemCheckListener = new CompoundButton.OnCheckedChangeListener() {

        // Checking an item marks it, reports it through addCheckedItemEvent, sets its soft-delete
        // flag to "t" and saves it with addTodb. After 300 ms the fragment removes the row and
        // refreshes the list. Whether the header above is marked and removed as well depends on
        // the row's neighbours. Unchecking an item only updates its checked flag.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ShoppingListItem element = getShoppingItem((Integer) buttonView.getTag());
            element.setIsChecked(buttonView.isChecked());
            int currentPosition = (Integer) buttonView.getTag();
            if (element.isChecked()) {
                System.out.println("MycheckChangeList called ");
                ShoppingListFragment.addCheckedItemEvent(element);
                final ShoppingListItem currentElement = getShoppingItem((Integer) buttonView.getTag());
                // The row just above is either a header ("0") or another unchecked item ("1"). For
                // example, a tag of 0 looks up position -1, which ArrayList.get rejects.
                final ShoppingListItem previousElement = getShoppingItem((Integer) buttonView.getTag() - 1);
                if (previousElement.getType().equals("0")) {
                    try {
                        // When the row is last, tag + 1 equals getCount(), so getItem returns this
                        // same row, whose type is "1", and the first branch below runs.
                        final ShoppingListItem nextElement = getShoppingItem((Integer) buttonView.getTag() + 1);
                        // Another unchecked item follows in the section, so the header stays and
                        // only this row is marked and removed.
                        if (nextElement.getType().equals("1")) {
                            currentElement.setSofdelete("t");
                            ShoppingListFragment.addTodb(currentElement);
                            // The removal waits 300 ms on handler, so it runs after this callback
                            // has returned. Any exception from the fragment's removal is ignored,
                            // and refreshList runs regardless.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ShoppingListFragment.removalFromlistview((Integer) buttonView.getTag());
                                    } catch (Exception e) {
                                    }
                                    ShoppingListFragment.refreshList();
                                }
                            }, 300);
                        } else if (nextElement.getType().equals("0")) {
                            currentElement.setSofdelete("t");
                            ShoppingListFragment.addTodb(currentElement);
                            previousElement.setSofdelete("t");
                            ShoppingListFragment.addTodb(previousElement);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShoppingListFragment.removalFromlistview((Integer) buttonView.getTag());
                                    shoppingItems.remove(getShoppingItem((Integer) buttonView.getTag() - 1));
                                    ShoppingListFragment.refreshList();
                                }
                            }, 300);
                        } else {
                            // A checked row follows, which also ends the section, so the header is
                            // handled as in the branch above.
                            currentElement.setSofdelete("t");
                            ShoppingListFragment.addTodb(currentElement);
                            previousElement.setSofdelete("t");
                            ShoppingListFragment.addTodb(previousElement);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShoppingListFragment.removalFromlistview((Integer) buttonView.getTag());
                                    shoppingItems.remove(getShoppingItem((Integer) buttonView.getTag() - 1));
                                    ShoppingListFragment.refreshList();
                                }
                            }, 300);
                        }
                    } catch (Exception e) {
                        // Any exception while reading the next row falls back to the same
                        // handling: this row and its header are both marked and removed.
                        currentElement.setSofdelete("t");
                        ShoppingListFragment.addTodb(currentElement);
                        previousElement.setSofdelete("t");
                        ShoppingListFragment.addTodb(previousElement);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ShoppingListFragment.removalFromlistview((Integer) buttonView.getTag());
                                shoppingItems.remove(getShoppingItem((Integer) buttonView.getTag() - 1));
                                ShoppingListFragment.refreshList();
                            }
                        }, 300);
                    }
                } else if (previousElement.getType().equals("1")) {
                    // The row above is another unchecked item, so the section keeps its header and
                    // only this row is marked and removed.
                    try {
                        currentElement.setSofdelete("t");
                        ShoppingListFragment.addTodb(currentElement);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ShoppingListFragment.removalFromlistview((Integer) buttonView.getTag());
                                ShoppingListFragment.refreshList();
                            }
                        }, 300);
                    } catch (Exception e) {

                    }
                }
            }
            // Printed on every change of state, whether the box was checked or unchecked.
            System.out.println("DepartmemtsAdapter is unckecked items refreshList called");
        }
    };


    /*
        * Detects and handles the click events of Checked items view checkboxes
        */
    private CompoundButton.OnCheckedChangeListener selectedListener = new CompoundButton.OnCheckedChangeListener() {
        // Unchecking a checked row reports it through addUncheckedItemEvent and deletes its stored
        // record with deleteDb. After 300 ms the fragment removes the row and refreshes the list.
        // Ticking the box again only updates the flag, and any exception is printed and otherwise
        // ignored.
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
            // The same position-from-tag rule applies here as in itemCheckListener.
            ShoppingListItem element = getShoppingItem((Integer) buttonView.getTag());
            element.setIsChecked(buttonView.isChecked());
            if (!element.isChecked()) {
                try {
                    final ShoppingListItem currentElement = getShoppingItem((Integer) buttonView.getTag());
                    ShoppingListFragment.addUncheckedItemEvent(currentElement);
                    ShoppingListFragment.deleteDb(currentElement);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShoppingListFragment.removalFromlistview((Integer) buttonView.getTag());
                            ShoppingListFragment.refreshList();
                        }
                    }, 300);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            System.out.println("DepartmemtsAdapter is checked items refreshList called");
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Same result as getItem, including the rule that a position equal to the count returns the
     * last item.
     */
    ShoppingListItem getShoppingItem(int pos) {
        return getItem(pos);
    }

    /**
     * Only the exact text "&frac12", without a semicolon, maps to "1/2". Every other input,
     * including "&frac12;", returns "".
     */
    public String getQuantity(String frac) {
        String quan = "";
        if (frac.equals("&frac12"))
            quan = "1/2";
        return quan;
    }

    /**
     * Views of an unchecked item row, stored in the row's tag so findViewById runs only when the
     * row is inflated.
     */
    private final class ViewHolder1 {
        public CheckBox departmentCheckbox;
        public TextView departmentItem;
        public TextView quantity;
        public LinearLayout sponsorDetails;
        public TextView recipesList;
        public Button button1, button2;
        public RelativeLayout unCheckedLayout;
        public LinearLayout salesGroceryList;
        public LinearLayout salesPromoList;
    }

    /**
     * Views of a department header row.
     */
    private class ViewHolder {
        public TextView departmentName;
        public Button clear;
        private View departmentSectionView;
        private RelativeLayout departmentSection;
    }

    /**
     * Views of a checked item row.
     */
    private class ViewHolder2 {
        public TextView checkedItemtitle;
        public TextView checkedQuantity;
        public CheckBox checkedItems;
        public TextView checkedRecipesList;
        public LinearLayout checkedSalesGroceryList;
        public LinearLayout checkedPromoList;
    }

    static class SponsoredViewHolder {
        ImageView sponsoredProductImage;
        TextView sponsorName;
        TextView sponsorHeader;
        TextView sponsorSubtitle;
        TextView sponsorDescription;
        TextView sponsorSimpleDescription;
        TextView sponsorTitle;
    }

    /**
     * Created for each sale view. Its fields are looked up in department_sales and only used while
     * that view is being filled.
     */
    static class GrocerySalesHolder {
        TextView saleName;
        TextView saleQuantity;
        TextView saleDescription;
    }

    /**
     * Any type other than "0" or "1" maps to THIRD. A null type throws NullPointerException,
     * because equals is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        String type = shoppingItems.get(position).getType();
        if (type.equals("0")) {
            return FIRST;
        } else if (type.equals("1")) {
            return SECOND;
        } else {
            return THIRD;
        }
    }

    /**
     * Must equal the number of distinct codes getItemViewType can return, which are FIRST, SECOND
     * and THIRD.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * PinnedSectionListView keeps rows of a pinned type stuck at the top while scrolling, and here
     * only department headers are pinned.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == FIRST;
    }

}
