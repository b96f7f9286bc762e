/*
 * Lets the user enter shopping items, either by typing one per line into a growing column of
 * editable rows or by tapping chips built from recentlyAddedItems, and submits the non-empty rows
 * as a JSON array through AddItemsTask. onCreate builds the views, adds three placeholder rows and
 * two editable rows, and posts ADD_PRIMARY_ROW. mHandler then builds the chip panel one line per
 * message through populateLinks. It also moves a tapped chip's text into the last empty row, and
 * moves it back when the chip is deselected. Three maps keyed by item text link each chip to its
 * selected flag and to the row that received its text. A global layout listener resizes the scroll
 * view when the soft keyboard or the chip panel appears. The done button collects the rows and
 * starts the task, and the task's callback finishes the activity.
 */
package com.food.mobile.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.food.mobile.R;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.interfaces.ItemsCallback;
import com.food.mobile.model.Items;
import com.food.mobile.task.AddItemsTask;
import com.food.mobile.utils.Utilities;
import com.food.mobile.views.CustomAddItemsLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONArray;

public class AddItemsToGL extends ActionBarActivity {


    /**
     * Holds this activity once onCreate runs; the event database, the tracker calls, the task and
     * the progress wheel all receive it.
     */
    private FragmentActivity context;
    private Button done;
    private Button cancel;
    /**
     * While true, further taps on done only print a line; onItemsAdded in callback sets it back to
     * false.
     */
    private boolean isClicked;
    /**
     * Message codes for mHandler; each value selects one branch of handleMessage.
     */
    private static final int ADD_PRIMARY_ROW = 100;
    private static final int ADD_SECONDARY_ROW = 101;
    private static final int ADD_TEXT_ON_SCROLL_VIEW = 102;
    private static final int FOCUS_NEXT_LINE = 103;
    private static final int DESELECT_FROM_RECENTLY_ADDED = 104;
    private static final int REMOVE_ROW_SCROLL_VIEW = 105;
    /**
     * Created in onCreate, colored with the theme's primary color and set spinning, with layout
     * params that center it in a RelativeLayout parent.
     */
    static ProgressWheel loadingWheel;
    protected static final String TAG = "SampleActivityTest";

    private LinearLayout mContainerView;
    private Button mAddButton;
    private FrameLayout addItemsMainView;
    LinearLayout layout, layoutDummy;
    ScrollView scrollView;
    LinearLayout mainContainer;
    TextView recentlyAdded;
    /**
     * Selected state of each chip, keyed by its text: false when the chip is built, flipped by
     * chip taps, and reset to false by the deselect and remove messages.
     */
    HashMap<String, Boolean> pressedState = new HashMap<String, Boolean>();
    /**
     * Maps item text to its chip view, so DESELECT_FROM_RECENTLY_ADDED can restore that chip's
     * white text and red background.
     */
    HashMap<String, TextView> editTextState = new HashMap<String, TextView>();
    /**
     * Maps item text to the row that received it from a chip tap; REMOVE_ROW_SCROLL_VIEW looks the
     * row up here when the chip is tapped again.
     */
    HashMap<String, RelativeLayout> editTextStateScrollView = new HashMap<String, RelativeLayout>();
    /**
     * Static and assigned in onCreate before any row is added, which matters because addRow logs
     * through it.
     */
    public static EventTrackerDB eventTrackerDB = null;

    /**
     * Fills recentlyAddedItems with a fixed list of chip labels, some of them repeated. It must
     * run before ADD_PRIMARY_ROW is handled, because populateLinks reads this list.
     */
    public void init() {
        recentlyAddedItems.add("Mango");
        recentlyAddedItems.add("Colgate");
        recentlyAddedItems.add("Lux");
        recentlyAddedItems.add("Eggs");
        recentlyAddedItems.add("Soap");
        recentlyAddedItems.add("PotatoXCVBXVCXV");
        recentlyAddedItems.add("Apple");
        recentlyAddedItems.add("Oil");
        recentlyAddedItems.add("PotatoAZAZ");
        recentlyAddedItems.add("Tomato");
        recentlyAddedItems.add("PotatoXCVBXVCAAXV");
        recentlyAddedItems.add("Carret");
        recentlyAddedItems.add("Spinch");
        recentlyAddedItems.add("PotatoXCVBXVXXXXCXV");
        recentlyAddedItems.add("Tomato");
        recentlyAddedItems.add("Carret");
        recentlyAddedItems.add("Spinch");
        recentlyAddedItems.add("asparagus");
        recentlyAddedItems.add("avocado");
        recentlyAddedItems.add("beans");
        recentlyAddedItems.add("beetroot");
        recentlyAddedItems.add("broccoli");
        recentlyAddedItems.add("brussels sprouts");
        recentlyAddedItems.add("cabbage");
        recentlyAddedItems.add("capsicum");
        recentlyAddedItems.add("carrots");
        recentlyAddedItems.add("cauliflower");
        recentlyAddedItems.add("celery");
        recentlyAddedItems.add("chillies");
        recentlyAddedItems.add("corn");
        recentlyAddedItems.add("cucumbers");
        recentlyAddedItems.add("eggplant");
        recentlyAddedItems.add("garlic");
        recentlyAddedItems.add("ginger");
        recentlyAddedItems.add("kumera");
        recentlyAddedItems.add("leeks");
        recentlyAddedItems.add("lettuce");
        recentlyAddedItems.add("mushrooms");
        recentlyAddedItems.add("onions");
        recentlyAddedItems.add("parsnips");
        recentlyAddedItems.add("asparagus2");
        recentlyAddedItems.add("avocado2");
        recentlyAddedItems.add("beans2");
        recentlyAddedItems.add("beetroot2");
        recentlyAddedItems.add("broccoli2");
        recentlyAddedItems.add("brussels sprouts2");
        recentlyAddedItems.add("cabbage2");
        recentlyAddedItems.add("capsicum2");
        recentlyAddedItems.add("carrots2");
        recentlyAddedItems.add("cauliflower2");
        recentlyAddedItems.add("celery2");
        recentlyAddedItems.add("chillies2");
        recentlyAddedItems.add("corn2");
        recentlyAddedItems.add("cucumbers2");
        recentlyAddedItems.add("eggplant2");
        recentlyAddedItems.add("garlic2");
        recentlyAddedItems.add("ginger2");
        recentlyAddedItems.add("kumera2");
        recentlyAddedItems.add("leeks2");
        recentlyAddedItems.add("lettuce2");
        recentlyAddedItems.add("mushrooms2");
        recentlyAddedItems.add("onions2");
        recentlyAddedItems.add("parsnips2");
    }
    /**
     * Chip labels in display order; counter indexes into it when later chip lines are built.
     */
    ArrayList<String> recentlyAddedItems = new ArrayList<String>();
    boolean addMore = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        eventTrackerDB = EventTrackerDB.getInstance(context);
        // The views looked up below live inside this layout, and its view tree observer drives the
        // keyboard handling further down.
        CustomAddItemsLayout searchLayout = new CustomAddItemsLayout(this, null);
        setContentView(searchLayout);
        final ActionBar actionBar = getSupportActionBar();
        // done and cancel are looked up in this inflated action bar view, not in the content view.
        View customActionBarView = ((LayoutInflater) getSupportActionBar().getThemedContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.actionbar_custom, null);
        mContainerView = (LinearLayout)findViewById(R.id.parentView);
        mAddButton = (Button)findViewById(R.id.btnAddNewItem);
        addItemsMainView = (FrameLayout) findViewById(R.id.addItemsMainView);

        // Fills the parent in both directions and is centered in it; these params are given to
        // loadingWheel.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);

        loadingWheel = new ProgressWheel(context);
        loadingWheel.setBarColor(context.getResources().getColor(R.color.theme_primary));
        loadingWheel.setLayoutParams(relativeLayoutParams);
        loadingWheel.setSpinSpeed(1.0f);
        loadingWheel.setBarWidth(10);
        loadingWheel.spin();

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        mainContainer = (LinearLayout) findViewById(R.id.main_container);
        // Populates the chip labels before the ADD_PRIMARY_ROW message posted further down is
        // handled.
        init();
        scrollView = (ScrollView) findViewById(R.id.container_scroll_view);
        recentlyAdded = (TextView) findViewById(R.id.recently_added);
        recentlyAdded.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Setting this flag makes the layout listener keep the scroll view short even
                // after the keyboard closes; hideRecentlyAdded clears it.
                recentlyAddedClicked = true;
                hideKeyBoard();
                // Posting defers the panel's visibility change until after this click returns;
                // hiding the keyboard also triggers a new layout pass.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mainContainer.getVisibility() == View.GONE || mainContainer.getVisibility() == View.INVISIBLE)
                            mainContainer.setVisibility(View.VISIBLE);
                    }
                });

            }
        });

        done = (Button) customActionBarView.findViewById(R.id.done);
        cancel = (Button) customActionBarView.findViewById(R.id.cancel);


        done.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {




                eventTrackerDB.log("clicked:quick-add:done", EventsData.emptyJsonData());
                TimerTrackEvents.trackEvents(context);

                if (isClicked) {

                    System.out.println("Is clciked is true");
                }
                else
                {

                    isClicked = true;
                    JSONArray items = new JSONArray();
                    StringWriter out = null;

                    // Walks every row in layout. Each row with text becomes an Items entry tagged
                    // "typed", and the whole array is written again to a fresh StringWriter, so
                    // out ends up holding every item collected so far. For rows "Eggs", "" and
                    // "Oil", out holds a two-item array, and if every row is empty out stays null.
                    // Rows filled from chips are disabled but still hold text, so they are
                    // collected and tagged "typed" as well.
                    int count = layout.getChildCount();
                    for (int i = 0; i < count; i++) {

                        View holderView = layout.getChildAt(i);
                        EditText editText = (EditText) holderView.findViewById(R.id.label_test11_x);
                        if(editText.length() > 0) {
                            items.add(new Items(editText.getText().toString(),"typed"));

                            out = new StringWriter();
                            try {
                                items.writeJSONString(out);
                                AddItemsToGL.hideSoftKeyboard(context);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }



                        // Logs every row's text, empty rows included.
                        Log.e(TAG, "list values--------------------------->" + editText.getText().toString());


                    }

                    // AddItemsTask runs only when Wi-Fi or a mobile connection is present, and the
                    // guard stays set only while it runs.
                    isClicked = out != null && (Utilities.isWifiPresent(context) || Utilities.isMobileConnectionPresent(context));
                    // Connectivity is checked again here; the task receives the JSON text built
                    // above, and its callback is the callback field below.
                    if (Utilities.isWifiPresent(context) || Utilities.isMobileConnectionPresent(context)) {


                        if (out != null) {

                            // Concatenating with "" turns the writer into the JSON text it has
                            // accumulated.
                            new AddItemsTask(context, callback, "" + out).execute();

                        }

                    }


                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Logs the cancel event and closes the screen without sending anything.
                eventTrackerDB.log("clicked:quick-add:cancel", EventsData.emptyJsonData());
                TimerTrackEvents.trackEvents(context);
                finish();

            }
        });




        // Runs on every global layout of the content view, including the layouts caused by its own
        // height changes below.
        searchLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // The "opened" event is logged for the first global layout only.
            boolean opened;

            @Override
            public void onGlobalLayout() {

                if (!opened) {
                    opened = true;
                    eventTrackerDB.log("opened:quick-add:window", EventsData.emptyJsonData());
                    TimerTrackEvents.trackEvents(context);
                }

                Rect r = new Rect();
                searchLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = searchLayout.getRootView().getHeight();

                // heightDifference is the part of the root view outside the visible frame. For
                // example, a 1920-pixel root with a visible frame from 72 to 1100 gives 1920 −
                // 1028 = 892, which is more than 640, so the keyboard counts as shown.
                int heightDifference = screenHeight - (r.bottom - r.top);

                // the soft keyboard is considered shown when it covers more than a third of the screen
                final boolean visible = heightDifference > screenHeight / 3;
                // Posting moves the layout param change out of the layout pass that called this
                // listener.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams paramsRecentlyAdded = (FrameLayout.LayoutParams)recentlyAdded.getLayoutParams();
                        RelativeLayout.LayoutParams params = null;
                        // Setting the params lays the view out again, which calls this listener
                        // again, so they are set only when the height changes.
                        int height = scrollView.getLayoutParams().height;
                        if (visible || recentlyAddedClicked) {
                            params = (RelativeLayout.LayoutParams)scrollView.getLayoutParams();
                            // Ends the scroll view at the recently-added label's top margin plus
                            // its layout height plus 10 pixels, so the rows scroll in the area
                            // above the label and the chip panel.
                            params.height = paramsRecentlyAdded.topMargin + paramsRecentlyAdded.height + 10 ;
                            if (params.height != height) scrollView.setLayoutParams(params);
                        }

                        else {
                            // With the keyboard hidden and the panel not opened, the scroll view
                            // fills its parent again.
                            if(!recentlyAddedClicked) {


                                params = (RelativeLayout.LayoutParams)scrollView.getLayoutParams();
                                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                                if (params.height != height) scrollView.setLayoutParams(params);
                            }
                        }
                    }});

                // The listener stays, so the scroll view follows the keyboard and the chips panel
                // on every later layout.

            }
        });
        // layout holds the editable rows and layoutDummy the placeholder rows. The two rows added
        // next start the editable column, and only the first (index 0) gets the hint.
        layout = (LinearLayout) findViewById(R.id.container_lyt_one);
        layoutDummy = (LinearLayout) findViewById(R.id.container_lyt_one_dummy);
        int i = 0;
        for(i = 0; i < 3; i++)
            addRowDummy(i);
        for(i = 0; i < 2; i++)
            addRow(i);

        // Handled on a later turn of the main thread's message loop, after onCreate returns, and
        // starts the chip panel from the first item.
        mHandler.sendEmptyMessage(ADD_PRIMARY_ROW);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)recentlyAdded.getLayoutParams();

        // Places the label 200 pixels above the screen's vertical middle; on a 1920-pixel-high
        // display its top margin is 760.
        params.topMargin = this.getScreenHeight()/2 - 200;
        params.rightMargin = 5;


        recentlyAdded.setLayoutParams(params);

        // INVISIBLE, unlike GONE, keeps the label in the layout, so its bottom edge still feeds
        // the scroll math in addRow and focusOnView.
        if(recentlyAdded.getVisibility() == View.GONE)
        {
            recentlyAdded.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Hides the keyboard through the window of the view that currently has focus; the done handler
     * calls it once for each non-empty row.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Called by AddItemsTask with its response. It releases the done guard and closes the screen;
     * the response text is not read.
     */
    private ItemsCallback callback = new ItemsCallback() {

        @Override
        public void onItemsAdded(String response) {

            isClicked = false;
            AddItemsToGL.this.finish();

        }
    };

    /**
     * Appends one dummy_row_gl view to layoutDummy.
     */
    private void addRowDummy(int index) {

        View child = getLayoutInflater().
                inflate(R.layout.dummy_row_gl,null);
        layoutDummy.addView(child);
    }
    /**
     * Inflates one row_gl row and wires its cancel icon, focus bar and text watcher. It then
     * appends the row to layout and scrolls when the column reaches the recently-added label.
     */
    private void addRow(int index) {

        // Logged for every row, including the two from onCreate and each row appended while
        // typing.
        eventTrackerDB.log("added:quick-add:row", EventsData.emptyJsonData());
        TimerTrackEvents.trackEvents(context);

        final View child = getLayoutInflater().
                inflate(R.layout.row_gl,null);

        ImageView imageViewCancel = (ImageView) child.findViewById(R.id.cancel_x) ;
        imageViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A row is removed only while there are more than two rows and it is not the last
                // one. The trailing empty row therefore always stays. For rows A, B and an empty
                // row, tapping A's icon leaves B and the empty row, and after that no row can be
                // removed.
                if(layout.getChildCount() > 2 && !child.equals(layout.getChildAt(layout.getChildCount()-1))) {
                    EditText editText = (EditText) child.findViewById(R.id.label_test11_x);
                    // Only rows filled from a chip are disabled, so removing one also sends a
                    // message that restores that chip's unselected look.
                    if(!editText.isEnabled()) {
                        String itemText = editText.getText().toString().trim();
                        Message msgObj = mHandler.obtainMessage();
                        Bundle b = new Bundle();
                        b.putString("message_deselect", itemText);
                        msgObj.setData(b);

                        msgObj.what = DESELECT_FROM_RECENTLY_ADDED;
                        mHandler.sendMessage(msgObj);
                    }
                    removeRow(child);

                }
            }
        });

        final ImageView localCancelButton = (ImageView) child.findViewById(R.id.cancel_x);
        final EditText editText = (EditText) child.findViewById(R.id.label_test11_x);
        if(index == 0) {
            editText.setHint("Add One Item Per Line");

        }

        // The keyboard's action key shows "next" for every row.
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {

                // arg0's parent is the row. If the row's yellow bar is not showing, the code hides
                // every row's bar, sizes this one to the edit text's height and shows it. The
                // listener runs on focus loss as well, but the bar is already visible then, so
                // nothing changes.
                View parentView = (View) arg0.getParent();
                View child = parentView.findViewById(R.id.yellow_bar);
                if(child.getVisibility() == View.GONE || child.getVisibility() == View.INVISIBLE) {
                    int count = layout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View holderView = layout.getChildAt(i);
                        View yellowBar = holderView.findViewById(R.id.yellow_bar);
                        yellowBar.setVisibility(View.INVISIBLE);
                    }
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
                    params.height = editText.getHeight();
                    child.setLayoutParams(params);
                    child.setVisibility(View.VISIBLE);
                }



            }
        });


        editText.addTextChangedListener (new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Text that is not blank after trimming shows the row's cancel icon. The code then
                // finds the row's index in layout, and localIndex keeps 1 if the row is not found.
                if(!arg0.toString().trim().isEmpty()) {
                    if(localCancelButton.getVisibility() == View.GONE) {
                        localCancelButton.setVisibility(View.VISIBLE);
                    }
                    RelativeLayout view = (RelativeLayout) editText.getParent();
                    int i;
                    int localIndex = 1;
                    for(i = 0; i < layout.getChildCount(); i++) {
                        if(view.equals(layout.getChildAt(i))) {
                            localIndex = i;
                            break;
                        }
                    }
                    // typing into the last row appends a fresh empty row below it
                    if(layout.getChildAt(localIndex + 1) == null)  {
                        for(i = 0; i < 1; i++)
                            addRow(localIndex + 1);
                    }

                }
                else                    {
                    // Clearing the row, or leaving only spaces, hides its cancel icon.
                    if(localCancelButton.getVisibility() == View.VISIBLE) {
                        localCancelButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // layout.getBottom still reflects the last layout pass, so the row just added is not yet
        // counted in this comparison.
        layout.addView(child);
        Log.e(TAG, "layout.getBottom->" + layout.getBottom() + "<--recentlyAdded.getBottom()-->" + recentlyAdded.getBottom());
        // Scrolls once the column's bottom plus 100 pixels passes the label's bottom; focusOnView
        // computes its own target.
        if(layout.getBottom() + 100 > recentlyAdded.getBottom())
        {
            focusOnView(0, recentlyAdded.getBottom());
        }
    }

    /**
     * Removes the row at index; an index with no child leaves layout unchanged.
     */
    private void removeRow(int index) {
        if(layout.getChildAt(index)!=null) {
            layout.removeViewAt(index);
        }
    }

    /**
     * Removes the given row and moves focus to the last remaining row. The cancel icon's guard
     * makes sure at least two rows remain after the removal.
     */
    private void removeRow(View index) {
        layout.removeView(index);
        layout.getChildAt(layout.getChildCount()-1).requestFocus();
    }

    /**
     * The target is computed when the posted runnable runs: how far layout's bottom extends past
     * the label's bottom, plus 50. For a layout bottom of 1300 and a label bottom of 820, it
     * scrolls to y = 530, and x is passed through.
     */
    private final void focusOnView(final int x, final int y){
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                scrollView.smoothScrollTo(x, layout.getBottom() - recentlyAdded.getBottom() + 50);
            }
        });
    }
    /**
     * Number of chips from recentlyAddedItems placed so far, counted across all lines.
     * ADD_SECONDARY_ROW uses it as the start index into recentlyAddedItems, so it only advances
     * when a chip actually stays on a line.
     */
    int counter = 0;
    // lays the items out as chips, wrapping onto a new row when the screen width is used up
    private void populateLinks(LinearLayout ll, ArrayList<String> collection,
                               String header) {

        // A line may use the display width minus 50 pixels; getWidth here is in pixels.
        Display display = getWindowManager().getDefaultDisplay();
        int maxWidth = display.getWidth();
        maxWidth = maxWidth - 50;

        // An empty collection adds no line and posts no further message, which ends the chain of
        // chip lines.
        if (collection.size() > 0) {
            LinearLayout llAlso = new LinearLayout(this);
            llAlso.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            llAlso.setOrientation(LinearLayout.HORIZONTAL);
            // A header chip starts each call's first line, and its measured width is the starting
            // value of widthSoFar.
            TextView txtSample = new TextView(this);

            txtSample.setText(header);
            txtSample.setTextSize(15);
            txtSample.setTextColor(Color.WHITE);
            txtSample.setLines(1);
            txtSample.setBackgroundResource(R.drawable.rounded_corner_red_no_border);
            txtSample.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) txtSample
                    .getLayoutParams();
            params.setMargins(5, 5, 5, 5);
            txtSample.setLayoutParams(params);

            llAlso.addView(txtSample);
            // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural width; the
            // 5-pixel margins are not included in the sum.
            txtSample.measure(0, 0);
            int widthSoFar = txtSample.getMeasuredWidth();

            for (String samItem : collection) {
                final TextView txtSamItem = new TextView(this, null,
                        android.R.attr.textColorLink);
                txtSamItem.setText(samItem);
                txtSamItem.setTag(samItem);
                // Both maps are keyed by item text. For a name that appears twice in
                // recentlyAddedItems, such as "Tomato", they hold only the chip built last, so
                // selecting or deselecting that text always acts on that chip.
                editTextState.put(samItem, txtSamItem);
                pressedState.put(samItem, false);
                txtSamItem.setTextSize(15);
                txtSamItem.setTextColor(Color.WHITE);
                txtSamItem.setLines(1);
                txtSamItem.setBackgroundResource(R.drawable.rounded_corner_red);
                txtSamItem.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) txtSamItem
                        .getLayoutParams();
                params1.setMargins(5, 5, 5, 5);
                txtSamItem.setLayoutParams(params1);

                txtSamItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TextView self = (TextView) v;
                        String itemText = (String) self.getTag();

                        // A selected chip gets its unselected look back, is marked false, and asks
                        // for its row to be removed. An unselected chip is highlighted and asks
                        // for its text to go into the last row. It is marked true before that
                        // message runs, so a DESELECT sent back from the handler can still reset
                        // it to false.
                        if (pressedState.get(itemText)) {
                            self.setTextColor(Color.WHITE);
                            self.setBackgroundResource(R.drawable.rounded_corner_red);
                            pressedState.put(itemText, false);
                            Message msgObj = mHandler.obtainMessage();
                            Bundle b = new Bundle();
                            b.putString("message_delete_scroll_view_row", itemText);
                            msgObj.setData(b);
                            msgObj.what = REMOVE_ROW_SCROLL_VIEW;
                            mHandler.sendMessage(msgObj);
                        } else {
                            self.setTextColor(Color.RED);
                            self.setBackgroundResource(R.drawable.rounded_corner_white);
                            Message msgObj = mHandler.obtainMessage();
                            Bundle b = new Bundle();
                            b.putString("message_update", itemText);
                            msgObj.setData(b);
                            msgObj.what = ADD_TEXT_ON_SCROLL_VIEW;
                            mHandler.sendMessage(msgObj);
                            pressedState.put(itemText, true);
                        }

                    }
                });
                txtSamItem.measure(0, 0);
                // Sums chip widths along the current line; only a chip that fits adds to counter.
                widthSoFar += txtSamItem.getMeasuredWidth();

                // When a chip would reach maxWidth, the filled line is attached and a fresh line
                // is started with that chip. If items remain, the call posts ADD_SECONDARY_ROW and
                // returns; the fresh line is not attached, and the next message rebuilds the
                // overflowing chip as its first item. That rebuild also replaces the chip's
                // entries in editTextState and pressedState with the attached view. With maxWidth
                // 1030, a header of 20 and chips of 300, 400 and 350, the sum reaches 1070 at the
                // third chip, so the two chips that fit go on this line and counter grows by 2.
                if (widthSoFar >= maxWidth) {

                    ll.addView(llAlso);
                    llAlso = new LinearLayout(this);
                    llAlso.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    llAlso.setOrientation(LinearLayout.HORIZONTAL);
                    llAlso.addView(txtSamItem);
                    widthSoFar = txtSamItem.getMeasuredWidth();
                    if(counter<recentlyAddedItems.size()){
                        addMore = true;
                        mHandler.sendEmptyMessage(ADD_SECONDARY_ROW);
                        return;
                    }
                } else {
                    llAlso.addView(txtSamItem);
                    counter++;
                }
            }

            // Attaches the final line once the loop ends without another overflow.
            ll.addView(llAlso);
        }

    }

    /**
     * Hides the keyboard through the window of the recently-added label, so it works regardless of
     * which view has focus.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(recentlyAdded.getWindowToken(), 0);



    }

    /**
     * Handler() binds to the looper of the thread that constructs the activity. All the chip and
     * row messages therefore run one at a time, in order, on that thread.
     */
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Builds the first chip line from the full list while counter is still 0.
            if( msg.what == ADD_PRIMARY_ROW) {
                final LinearLayout child = (LinearLayout)getLayoutInflater().
                        inflate(R.layout.gl_sub_container,null);
                mainContainer.addView(child);
                populateLinks(child,recentlyAddedItems,"");
            }
            else if( msg.what == ADD_SECONDARY_ROW) {
                // Builds one more chip line in a new gl_sub_container, starting from the first
                // item not yet placed. populateLinks posts this message again on its next
                // overflow, so the lines are built one per message until recentlyAddedItems is used
                // up.
                ArrayList<String> remainingItems = new ArrayList<String>();
                // Copies the items not yet placed; with counter at 7, the new line starts at index
                // 7.
                for(int i = counter; i< recentlyAddedItems.size(); i++){
                    remainingItems.add(recentlyAddedItems.get(i));
                }
                final LinearLayout child = (LinearLayout)getLayoutInflater().
                        inflate(R.layout.gl_sub_container,null);
                mainContainer.addView(child);
                populateLinks(child,remainingItems,"");
            }

            else if (msg.what == ADD_TEXT_ON_SCROLL_VIEW) {
                Log.e(TAG, "ADD_TEXT_ON_SCROLL_VIEW");
                // The target is always the last row in layout, normally the trailing empty one.
                RelativeLayout childLayout = (RelativeLayout) layout.getChildAt(layout.getChildCount()-1);
                final EditText editText = (EditText) childLayout.findViewById(R.id.label_test11_x);

                String itemText = msg.getData().getString("message_update");
                // Filling the empty last row fires its text watcher, which appends a new empty row
                // below it. The filled row is then disabled and recorded under the chip's text.
                // FOCUS_NEXT_LINE is sent 100 ms later so it focuses the newly appended row.
                if(editText.getText().toString().trim().isEmpty()) {
                    editText.setText(itemText);
                    editText.setEnabled(false);
                    editTextStateScrollView.put(itemText, childLayout);
                    mHandler.sendEmptyMessageDelayed(FOCUS_NEXT_LINE, 100);
                }
                else
                {
                    // If the last row already holds text, the chip is sent back to its unselected
                    // state instead.
                    Message msgObj = mHandler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message_deselect", itemText);
                    msgObj.setData(b);

                    msgObj.what = DESELECT_FROM_RECENTLY_ADDED;
                    mHandler.sendMessage(msgObj);
                }
            }
            else if (msg.what == FOCUS_NEXT_LINE) {
                // Runs after the delay, so the row appended by the text watcher is the last child
                // by now.
                RelativeLayout lastRow = (RelativeLayout) layout.getChildAt(layout.getChildCount()-1);
                EditText lastEditText = (EditText) lastRow.findViewById(R.id.label_test11_x);
                Log.e(TAG, "FOCUS_NEXT_LINE");
                lastEditText.requestFocus();
            }
            else if ((msg.what == DESELECT_FROM_RECENTLY_ADDED)) {
                String itemText = msg.getData().getString("message_deselect");
                // Finds the chip by text; for repeated labels this is the chip built last.
                final TextView textView = editTextState.get(itemText);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.rounded_corner_red);
                pressedState.put(itemText, false);
            }
            else if (msg.what == REMOVE_ROW_SCROLL_VIEW) {
                String itemText = msg.getData().getString("message_delete_scroll_view_row");
                // Finds the row that took this chip's text. The row is removed only if it still
                // shows the same text, and the chip is marked unselected either way.
                RelativeLayout relativeLayout = editTextStateScrollView.get(itemText);
                EditText editText = (EditText) relativeLayout.findViewById(R.id.label_test11_x);
                String rowText = editText.getText().toString().trim();
                if(rowText.trim().equals(itemText)) {
                    layout.removeView(relativeLayout);

                }
                pressedState.put(itemText, false);
            }

        }
    };
    /**
     * Hides the chip panel and clears the flag, so the layout listener can give the scroll view
     * its full height on the next layout.
     */
    public void hideRecentlyAdded() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mainContainer.getVisibility() == View.VISIBLE) {
                    mainContainer.setVisibility(View.GONE);
                    recentlyAddedClicked = false;

                }
            }});
    }
    /**
     * True from a tap on the recently-added label until hideRecentlyAdded runs; while true, the
     * layout listener keeps the scroll view short.
     */
    boolean recentlyAddedClicked = false;
    /**
     * Returns the default display's height in pixels, as filled in by getSize.
     */
    public int getScreenHeight(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;



    }

}
