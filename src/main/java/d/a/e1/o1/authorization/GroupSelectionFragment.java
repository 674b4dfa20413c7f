/*
 * Runs a two-step organization-group picker (a parent group, then a child group) and registers the
 * device with the chosen group. onCreateView builds the views and calls loadGroups. That call
 * either reads the stored parent list on a background thread and shows it through showParentList,
 * or fetches the children of the stored parent through loadChildGroups. Each path puts a
 * SearchAdapter into the list, and picking an item or typing fills the search field. selectGroup
 * then stores the choice in GroupPreferences and calls submitSelection, whose registration
 * callbacks restart the auth flow, reload the children or clear the child-selection flag. The
 * selectingParent flag is shared by most methods and decides whether the search text is a parent
 * id or a child group name.
 */
package d.a.e1.o1.authorization;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;
import com.lanrilor.workspace.ui.GarnetCompatDrawables;
import com.crittercism.app.Crittercism;

import app.resources.AnimRes;
import app.resources.DrawableResources;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.connect.SearchAdapter;
import app.connect.SpanHighlighter;
import app.enroll.callbacks.DeviceRegistrationCallback;
import d.a.e1.o1.tutorial.TutorialFlipperController;
import app.device.registration.DeviceRegistrar;
import app.push.token.BeaconSender;
import app.groups.ChildGroupsFetcher;
import app.analytics3.UsageProps;
import app.analytics3.UsageTracker;
import app.greenbox.storage.GroupPreferences;
import app.sdkinfo.WsLog;
import app.util4.SessionIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSelectionFragment extends Fragment {

    /**
     * Used as the log tag and passed as the tag of the registration callback in submitSelection.
     */
    public static final String	TAG	    = GroupSelectionFragment.class.getName();
    /**
     * Filled on first use by getAuthState; the other collaborators below that have getters are
     * created the same lazily, and a value already set is kept.
     */
    public AuthState       authState;
    public ListView		listView;
    public EditText		searchEditText;
    public EditText		parentGroupEditText;
    /**
     * Last array from fetchChildGroups; each element is read for "groupName" and "groupId" by
     * getChildGroupNames and findGroupIdByName.
     */
    public JSONArray       childGroupsJson;
    /**
     * Replaced each time a parent or child list is shown; the search TextWatcher reads this field
     * at each change, so it filters whichever list was set last.
     */
    public SearchAdapter   adapter;
    public Button			proceedButton;
    /**
     * Written on a pool thread in loadChildGroupsAsync and read on the main thread in
     * showParentList; exactly one entry makes showParentGroup drop the edit icon.
     */
    public List<String>    parentGroups;
    /**
     * Cache of the stored parent id; null means getParentGroupId reads it again from groupManager,
     * and refreshGroupState nulls it in parent mode.
     */
    public String          parentGroupId;
    /**
     * True while the list holds parent groups; selectGroup then stores the search text as the
     * parent id instead of matching it as a child name.
     */
    public boolean         selectingParent;

    public TextView        orgGroupText;
    public LinearLayout    searchLayout;
    public LinearLayout    header;
    public ImageView       clearSearchIcon;
    public GarnetCompatDrawables compatDrawables;
    public ProgressBar     progressBar;
    public ChildGroupsFetcher orgGroupFetcher;
    public BeaconSender groupSyncController;
    public DeviceRegistrar greenboxRegister;
    public GreenboxClient greenboxClient;
    public FrameLayout proceedLayout;
    public UsageTracker usageTracker;
    public GroupPreferences groupManager;
    public TutorialFlipperController gettingStarted;
    /**
     * Holds the toast most recently created by showToast.
     */
    @VisibleForTesting(otherwise = 2)
    public Toast toast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so the cached ids, JSON and adapter fields, across activity
        // re-creation; the views are still rebuilt in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes2.fragment_group_selection, container, false);

        // Must run before anything calls showGroupListView or resetSearchState, which use
        // gettingStarted.
        setupGettingStarted(v);

        // Needed before usageTracker is read below and before getAuthState or getGreenboxRegister
        // are called.
        greenboxClient = GreenboxClient.instance(getActivity());
        compatDrawables = new GarnetCompatDrawables();
        searchLayout = (LinearLayout) v.findViewById(ViewIds.search);

        searchEditText = (EditText) v.findViewById(ViewIds.searchedittext);
        orgGroupText = (TextView) v.findViewById(ViewIds.org_grp);

        proceedButton = (Button) v.findViewById(ViewIds.button_proceed);
        proceedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                // A button press passes true, so selecting a child fades the views; automatic
                // selections pass false.
                selectGroup(true);
            }
        });

        parentGroupEditText = (EditText) v.findViewById(ViewIds.parent_groupId);
        progressBar = (ProgressBar) v.findViewById(ViewIds.proceedProgressBar);
        proceedLayout = (FrameLayout) v.findViewById(ViewIds.proceed_layout);
        // Must be set before showHeader, hasChildGroups and loadGroups, which all read
        // groupManager.
        groupManager = getGroupManager();
        usageTracker = greenboxClient.getUsageTracker();

        setupClearSearch(v);
        applyDrawables();

        header = (LinearLayout) v.findViewById(ViewIds.header);
        // The screen starts with only the header visible; the inputs appear once a list has been
        // loaded.
        showHeader();

        listView = (ListView) v.findViewById(ViewIds.listview);
        // The list stays hidden until the user touches the search field (showGroupListView).
        listView.setVisibility(View.GONE);

        usageTracker.trackEvent(Analytics.Type.Impression, "Multi Domain Selection View", "Login");

        // The parent path finishes in onPostExecute and the child path in the fetcher's listener,
        // so the list may not be set when this returns.
        loadGroups();
        return v;
    }

    public final String getParentGroupId(){
        // Reads storage only while the cache is null; the result may still be empty, which
        // hasChildGroups checks with TextUtils.isEmpty.
        if(parentGroupId == null){
            parentGroupId = groupManager.getParentGroupId();
        }
        return parentGroupId;
    }

    public final void hideKeyboard(){
        Activity activity = getActivity();
        View currentView = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as is.
        if (currentView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
    }

    /**
     * Undoes showProgress for the button and spinner only; callers re-enable the search field
     * themselves.
     */
    public final void resetProceedButton() {
        proceedButton.setEnabled(true);
        proceedButton.setText(getString(StringIds.proceed));
        progressBar.setVisibility(View.GONE);
    }

    public final void showProgress() {
        proceedButton.setEnabled(false);
        proceedButton.setText("");
        progressBar.setVisibility(View.VISIBLE);
        // Blocks edits while a registration is pending.
        searchEditText.setEnabled(false);
    }

    public final void showHeader() {
        parentGroupEditText.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        proceedLayout.setVisibility(View.GONE);
        orgGroupText.setVisibility(View.GONE);

        header.setVisibility(View.VISIBLE);
    }

    public final boolean hasChildGroups(){
        // Reads the field, not getParentGroupId, so it stays false until the cache has been
        // filled, for example by loadChildGroups.
        return !TextUtils.isEmpty(parentGroupId) && groupManager.getParentGroupList().size() > 0;
    }

    public final void showChildSearch() {
        if(hasChildGroups()){
            showParentGroup();
        }
        searchLayout.setVisibility(View.VISIBLE);
        searchLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), AnimRes.fade_in));
        // INVISIBLE keeps the proceed area's space in the layout while the field is empty, so the
        // views do not shift when it appears.
        int visibility = TextUtils.isEmpty(searchEditText.getText().toString()) ? View.INVISIBLE : View.VISIBLE;
        proceedLayout.setVisibility(visibility);

        orgGroupText.setVisibility(View.VISIBLE);
        header.setVisibility(View.GONE);
    }

    public final void submitSelection() {
        // The callback decides what happens after registration; this method only starts it.
        getGreenboxRegister().register(new DeviceRegistrationCallback(TAG, getActivity()) {
            @Override
            public void onSuccess() {
                // On success the child-selection requirement is cleared, the default retrieval
                // starts and the auth flow restarts, all before the default handling in
                // super.onSuccess.
                usageTracker.trackEvent(Analytics.Type.Action, "Child Org Selection Finished", "Login");
                groupManager.setRequireChildSelection(false);
                getGroupSyncController().startDefaultRetrieval();
                refreshAuthState();
                super.onSuccess();
            }

            @Override
            public void onChildGroupRequired(String errorMessage) {
                // The UI is only rebuilt while the fragment is attached. The toast below is also
                // shown only while attached.
                if (GroupSelectionFragment.this.isAdded()) {
                    // Clearing the adapter stops old child names from being picked while the
                    // children are fetched again.
                    listView.setAdapter(null);
                    searchEditText.setEnabled(false);
                    loadChildGroups();
                }
                // The toast is shown only when the message contains that substring; other messages
                // just reload the list.
                if (GroupSelectionFragment.this.isAdded() && errorMessage != null && errorMessage.contains("mdm.invalid.groupid")) {
                    GroupSelectionFragment.this.showToast(StringIds.invalid_child_group);
                }
            }

            @Override
            public void onError(String errorMessage) {
                // A message containing this substring clears the child-selection requirement
                // before the default error handling runs.
                if(errorMessage.contains("direct.enrollment.enabled")) {
                    groupManager.setRequireChildSelection(false);
                }
                super.onError(errorMessage);
            }

        });
    }

    public final void refreshAuthState() {
        getAuthState().startFlow();
    }

    /**
     * Clears the stored id for the current mode; in parent mode it also drops the cached field so
     * getParentGroupId reads storage again.
     */
    public final void refreshGroupState() {
        if (selectingParent) {
            groupManager.clearParentGroupId();
            parentGroupId = null;
        } else {
            groupManager.clearChildGroupId();
        }
    }

    /**
     * Expanded search state, entered when the search field is touched: the tutorial and parent-id
     * field hide, and the list and clear icon show. resetSearchState reverses it.
     */
    public final void showGroupListView() {
        proceedLayout.setVisibility(View.GONE);
        gettingStarted.hide();
        orgGroupText.setVisibility(View.GONE);
        parentGroupEditText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        clearSearchIcon.setVisibility(View.VISIBLE);

        applySearchIcon();
        resetSearchLayout();
        proceedButton.setVisibility(View.VISIBLE);
    }

    public final void resetSearchLayout() {
        // New params carry no RelativeLayout rules, so any rules set on the view before are
        // replaced along with the margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        searchLayout.setLayoutParams(params);
    }

    public final void applyArrowIcon() {
        compatDrawables.setCompoundDrawable(getActivity(), searchEditText, DrawableResources.ic_black_arrow_right, GarnetCompatDrawables.CompoundDrawableLocation.RIGHT);
    }

    public final void applyDrawables() {
        compatDrawables.setCompoundDrawable(getActivity(), parentGroupEditText, DrawableResources.ic_action_edit, GarnetCompatDrawables.CompoundDrawableLocation.RIGHT);
        applyArrowIcon();
    }

    public final void setupListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // The adapter is always assigned before setupListeners is called, so the filter
                // has a target.
                adapter.getFilter().filter(editable);
            }
        });
        searchEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Returning false lets the EditText still handle the touch, so it gets focus and
                // places the cursor.
                showGroupListView();
                return false;
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                if (actionId == EditorInfo.IME_ACTION_GO) { // 2
                    // Collapses the list as the clear icon does on an empty field; returning false
                    // keeps the editor's default handling.
                    resetSearchState();
                }
                return false;
            }
        });
    }

    public final void showParentGroup() {
        parentGroupEditText.setVisibility(View.VISIBLE);
        // Shows the stored parent id above the child search.
        parentGroupEditText.setText(parentGroupId);
        searchEditText.requestFocus();

        // With a single parent there is nothing to switch to, so the edit icon is removed.
        if(parentGroups != null && parentGroups.size() == 1) {
            parentGroupEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        else {
            compatDrawables.setCompoundDrawable(getActivity(), parentGroupEditText, DrawableResources.ic_action_edit, GarnetCompatDrawables.CompoundDrawableLocation.RIGHT);
            parentGroupEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // A tap on the edit icon at the right edge goes back to choosing the parent group
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // getCompoundDrawables index 2 is the right drawable; for example, with a
                        // right edge of 600 and a 48-pixel icon, a release at x 552 or more counts
                        // as a tap on the icon.
                        if (motionEvent.getRawX() >= parentGroupEditText.getRight() - parentGroupEditText.getCompoundDrawables()[2].getBounds().width()) {
                            // selectingParent must be set before refreshGroupState so that the
                            // parent id, not the child id, is cleared.
                            selectingParent = true;
                            refreshGroupState();
                            searchEditText.setText("");
                            // Rebuilds the list from the parentGroups already loaded; it is not
                            // fetched again.
                            showParentList();
                            showGroupListView();
                            parentGroupEditText.setVisibility(View.GONE);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    public final void setupGettingStarted(View v) {
        // The tutorial flipper starts at once; it is hidden while the list is open and shown again
        // by resetSearchState.
        ViewFlipper flipper = (ViewFlipper) v.findViewById(ViewIds.viewflipper_getting_started);
        gettingStarted = new TutorialFlipperController(getActivity(), flipper);
        gettingStarted.start();
    }

    public final void setupClearSearch(View v) {
        clearSearchIcon = (ImageView) v.findViewById(ViewIds.clear_search);
        clearSearchIcon.setVisibility(View.GONE);
        clearSearchIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap on text clears it, and the filter then shows the full list again;
                // a tap on an empty field collapses the list.
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    resetSearchState();
                } else {
                    searchEditText.setText("");
                }
            }
        });
    }

    /**
     * Collapsed search state, used after an item is picked, after Go, and when the clear icon is
     * tapped on an empty field.
     */
    public final void resetSearchState(){
        // The proceed area becomes usable only once the field holds text.
        int visibility = TextUtils.isEmpty(searchEditText.getText().toString()) ? View.INVISIBLE : View.VISIBLE;
        proceedLayout.setVisibility(visibility);
        listView.setVisibility(View.GONE);
        gettingStarted.show();
        orgGroupText.setVisibility(View.VISIBLE);
        if(hasChildGroups()){
            showParentGroup();
        }

        clearSearchIcon.setVisibility(View.GONE);
        hideKeyboard();
        applyArrowIcon();
        // Puts back the 80 dp top margin that resetSearchLayout removed when the list opened.
        setSearchMargin();
    }

    public final void loadChildGroups() {
        // Called only to fill the parentGroupId cache before it is logged and sent.
        getParentGroupId();

        WsLog.v(TAG, "Requesting Child OG list for parentGroupId: " + this.parentGroupId);

        getOrgGroupFetcher().fetchChildGroups(this.parentGroupId, new ChildGroupsFetcher.ChildGroupsListener() {
            @Override
            public void onSuccess(JSONArray response) {
                // A result that arrives after the fragment has detached is dropped, because the
                // views and context are no longer usable.
                if (getActivity() == null) {
                    return;
                }

                // Switches to child mode first so that any selectGroup call below treats the text
                // as a child name.
                selectingParent = false;
                childGroupsJson = response;
                List<String> groupNames = getChildGroupNames();
                SpanHighlighter highlighter = new SpanHighlighter();
                LayoutInflater inflater = LayoutInflater.from(getActivity());

                if (groupNames != null && !groupNames.isEmpty()) {
                    WsLog.i(TAG, "Child group list obtained.");

                    adapter = new SearchAdapter(getActivity(), groupNames, new SearchAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, Object item) {
                            searchEditText.setText(item.toString());
                            searchEditText.setSelection(item.toString().length());
                            resetSearchState();
                        }
                    }, highlighter, inflater);
                }
                else {
                    WsLog.v(TAG, "Child group list obtained is empty.");
                    // With no children there is nothing to click, but the user can still type a
                    // name; selectGroup then stores that text as the child id.
                    adapter = new SearchAdapter(getActivity(), groupNames, null, highlighter, inflater);
                }

                listView.setAdapter(adapter);
                usageTracker.trackEvent(Analytics.Type.Impression, "Multi Domain Selection View", "Login");

                // A single child is chosen automatically: its name fills the field, the header
                // shows and selectGroup(false) submits without animation.
                if (groupNames != null && groupNames.size() == 1) {
                    searchEditText.setText(groupNames.get(0));
                    showHeader();
                    selectGroup(false);
                }
                else {
                    // With several children the user picks: the button and field are restored, the
                    // field is emptied and the search listeners are attached.
                    resetProceedButton();
                    searchEditText.setEnabled(true);
                    searchEditText.setText("");
                    searchEditText.setHint(StringIds.select_org_grp);
                    showChildSearch();
                    setupListeners();
                }
            }

			@Override
			public void onFailure() {
                if (getActivity() == null) {
                    return;
                }

				WsLog.w(TAG, "Failed to obtain Child group list. Could be invalid organization.  Try again.");
                // The children of the parent id could not be fetched, so the parent id is cleared
                // (as when the parent is chosen again) before loadGroups restarts selection;
                // otherwise loadGroups would fetch the same parent's children again.
                selectingParent = true;
                refreshGroupState();
                loadGroups();
                // Set after loadGroups so the field is usable again whichever path loadGroups
                // takes.
                searchEditText.setEnabled(true);
                searchEditText.setText("");
                searchEditText.setHint(StringIds.select_org_grp);
                resetProceedButton();
			}
		});
    }

    public final void loadGroups(){
        // The user-flow markers wrap only the dispatch below, not the asynchronous completion.
        Crittercism.beginUserflow("Select OG");

        // Needing a parent selection shows the stored parent list; otherwise the children of the
        // stored parent are fetched directly.
        if (groupManager.needsParentGroupSelection()) {
            loadChildGroupsAsync();
        } else {
            loadChildGroups();
        }

        Crittercism.endUserflow("Select OG");
    }

    public final void loadChildGroupsAsync(){
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                // Reads the stored parent list off the main thread; the result is used only in
                // onPostExecute, on the main thread.
                parentGroups = groupManager.getParentGroupList();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                // Skips showing the list if the fragment has detached before the read finished.
                if (getActivity() == null) {
                    return;
                }

                showParentList();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void showParentList(){
        // Set here as well as by callers so that every parent list puts selectGroup in parent
        // mode.
        selectingParent = true;
        SpanHighlighter highlighter = new SpanHighlighter();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        if (parentGroups == null) {
            WsLog.v(TAG, "Parent group list obtained is null.");
            // A null list becomes an empty adapter, and neither this case nor the empty one gets a
            // click listener.
            adapter = new SearchAdapter(getActivity(), new ArrayList<String>(), null, highlighter, inflater);
        }
        else if (parentGroups.isEmpty()) {
            WsLog.v(TAG, "Parent group list obtained is empty.");
            adapter = new SearchAdapter(getActivity(), parentGroups, null, highlighter, inflater);
        }
        else {
            WsLog.v(TAG, "Parent group list obtained.");

            // Logs the event with the current session id only when at least one parent exists.
            UsageProps parentOgProps = UsageProps.create("Parent OG Found", SessionIds.getSessionId());
            usageTracker.logEvent(Analytics.Type.Event, parentOgProps, "Parent OG Found", "People");

            adapter = new SearchAdapter(getActivity(), parentGroups, new SearchAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object item) {
                    searchEditText.setText(item.toString());
                    searchEditText.setSelection(item.toString().length());
                    resetSearchState();
                }
            }, highlighter, inflater);
        }

        listView.setAdapter(adapter);
        usageTracker.trackEvent(Analytics.Type.Impression, "Multi Domain Selection View", "Login");

        // A single parent is chosen automatically; because selectingParent is true, selectGroup
        // stores it, shows the spinner and submits.
        if (parentGroups != null && parentGroups.size() == 1) {
            searchEditText.setText(parentGroups.get(0));
            showHeader();
            selectGroup(false);
        }
        else {
            showChildSearch();
            // The hint is set after showChildSearch so the parent list shows the organization
            // prompt, not the child one.
            searchEditText.setHint(StringIds.select_organization);
            setupListeners();
        }
    }

    public final AuthState getAuthState() {
        if (authState == null) {
            authState = greenboxClient.getAuthState();
        }
        return authState;
    }

    public final ChildGroupsFetcher getOrgGroupFetcher() {
        if(orgGroupFetcher == null) {
            orgGroupFetcher = new ChildGroupsFetcher(getActivity());
        }
        return orgGroupFetcher;
    }

    public BeaconSender getGroupSyncController() {
        if(groupSyncController == null) {
            // The application context is used, so the sender keeps no reference to the activity.
            groupSyncController = new BeaconSender(getActivity().getApplicationContext());
        }
        return groupSyncController;
    }

    public final DeviceRegistrar getGreenboxRegister() {
        if(greenboxRegister == null) {
            greenboxRegister = greenboxClient.getGreenboxRegister();
        }
        return greenboxRegister;
    }

    public final ArrayList<String> getChildGroupNames() {
        // Always returns a non-null list; empty or null JSON gives an empty one.
        ArrayList<String> groupsList = new ArrayList<>();

        if (childGroupsJson == null || childGroupsJson.length() == 0) {
            return groupsList;
        }

        // Parsing stops at the first bad element, keeping the names read before it; for example,
        // if the second of three elements lacks "groupName", only the first name is returned.
        try {
            for (int i = 0; i < childGroupsJson.length(); i++) {
                JSONObject jObj = childGroupsJson.getJSONObject(i);
                groupsList.add(jObj.getString("groupName"));
            }
        } catch (JSONException e) {
            WsLog.w(TAG, "Exception in parsing json data.", e);
        }

        return groupsList;
    }

    public final GroupPreferences getGroupManager() {
        if (groupManager == null) {
            groupManager = new GroupPreferences(getActivity());
        }
        return groupManager;
    }

    public final void applySearchIcon() {
        compatDrawables.setCompoundDrawable(getActivity(), searchEditText, android.R.drawable.ic_menu_search, GarnetCompatDrawables.CompoundDrawableLocation.LEFT);
    }

    /**
     * The view becomes INVISIBLE only when the animation ends, so it is drawn while it fades.
     */
    public final void fadeOut(final View view) {
        Animation hide = AnimationUtils.loadAnimation(getActivity(), AnimRes.fade_out);
        hide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(hide);
    }

    public final void fadeIn(final View view){
        Animation show = AnimationUtils.loadAnimation(getActivity(), AnimRes.fade_in);
        show.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is marked VISIBLE only when the animation ends.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(show);
    }

    public final void setSearchMargin() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Restores the collapsed layout's 80 dp top gap; dpToPx gives 160 pixels at density 2.0.
        params.setMargins(0, dpToPx(80), 0, 0);
        searchLayout.setLayoutParams(params);
    }

    public final int dpToPx(int dp){
        // The cast truncates; for example, 80 dp at density 1.33 gives 106.4, which becomes 106
        // pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
    }

    public final void showToast(int messageResId) {
        // Replaces the stored reference; a toast shown earlier is not cancelled here.
        toast = Toast.makeText(getActivity(), messageResId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public final void selectGroup(boolean showAnimation) {
        String searchValue = searchEditText.getText().toString();

        // Without text nothing is stored or submitted; the user only sees a toast.
        if (TextUtils.isEmpty(searchValue)) {
            showToast(StringIds.please_select_group);
            return;
        }

        String groupId;

        if (selectingParent) {
            // In parent mode the typed or picked text is itself the parent id.
            parentGroupId = searchValue;

            groupManager.setParentGroupId(parentGroupId);

            groupId = parentGroupId;
            WsLog.v(TAG, "Selected parent group = " + groupId);
        } else {
            // In child mode the name is matched against the fetched JSON; a name with no match is
            // stored as typed and reported as user-created.
            groupId = findGroupIdByName(searchValue);

            boolean isUserCreated = false;
            if (groupId == null) {
                isUserCreated = true;
                groupManager.setChildGroupId(searchValue);
            } else {
                groupManager.setChildGroupId(groupId);
            }

            UsageProps props = UsageProps.create("User Created Entry", String.valueOf(isUserCreated));
            usageTracker.logEvent(Analytics.Type.Action, props, "Child Org List Item Selected", "Login");

            WsLog.v(TAG, "Selected child group = " + groupId);
        }

        // Child submissions swap the search area for the header; parent submissions keep the
        // search area and show the spinner.
        if (!selectingParent) {
            if(showAnimation) {
                fadeOut(searchLayout);
                fadeOut(proceedButton);
                fadeIn(header);
            }
            else{
                searchLayout.setVisibility(View.INVISIBLE);
                proceedLayout.setVisibility(View.INVISIBLE);
                header.setVisibility(View.VISIBLE);
            }
        } else {
            showProgress();
        }

        usageTracker.trackEvent(Analytics.Type.Action, "Multi Domain Selection Completed", "Login");
        // Registration starts after the id is stored, so the registrar can pick up the stored
        // group.
        submitSelection();
    }

    public final String findGroupIdByName(String name) {
        String groupId = null;

        // Returns null when nothing has been fetched or the name is empty, as it does for no match
        // or a parse error before a match.
        if (childGroupsJson == null || TextUtils.isEmpty(name)) {
            return groupId;
        }

        try {
            for (int i = 0; i < childGroupsJson.length(); i++) {
                JSONObject jObj = childGroupsJson.getJSONObject(i);
                // contentEquals is an exact, case-sensitive match, and the first matching element
                // wins.
                if (jObj.getString("groupName").contentEquals(name)) {
                    groupId = jObj.getString("groupId");
                    break;
                }
            }
        } catch (JSONException e) {
            WsLog.w(TAG, "Exception in parsing json data.", e);
        }
        return groupId;
    }
}
