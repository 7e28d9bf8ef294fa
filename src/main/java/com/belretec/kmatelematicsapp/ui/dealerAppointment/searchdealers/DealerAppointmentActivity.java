/*
 * Screen for finding a dealer to book an appointment with: it shows the user's preferred dealer,
 * turns typed text into place suggestions, and turns a chosen place into a list of nearby dealers
 * shown in a pager with list and map modes. Typing is debounced into autocompletePlaces requests.
 * A chosen place is resolved through a place search, whose result leads to a dealer search near
 * its coordinates. Every backend reply arrives through EngineDataManager singleton listeners that
 * this activity registers on itself, and the handlers coordinate through shared fields:
 * searchStage, ignoreTextChange, placeResults, dealers and viewMode. Search mode (cancel visible,
 * navigation hidden) is entered and left only through setSearchMode.
 */
package com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.ResultType;
import com.belretec.kmatelematicsapp.engine.generated.EntityDealerCd;
import com.belretec.kmatelematicsapp.engine.generated.EntityDealerInfo;
import com.belretec.kmatelematicsapp.engine.generated.EntityDealerSearch;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesAutocompleteMatchedArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesAutocompletePrediction;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesAutocompleteTermArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchDetailResult;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchResult;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.DrawableClickListener;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.ui.widget.WRDrawableEditView;
import com.belretec.kmatelematicsapp.ui.widget.WRImageButton;
import com.belretec.kmatelematicsapp.ui.widget.WRTextView;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

public class DealerAppointmentActivity extends DealersBaseActivity implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, EngineDataManager.OnGoogleSearchListener,EngineDataManager.OnPreferredDealerListener,
        EngineDataManager.OnSearchDealer,CommonUITitleBar.OnTitleBarButtonClickListener{
    /**
     * Set false when a search or dealer result replaces the list and set back to true by cancel.
     */
    boolean showingList = true;
    private final int MODE_NONE = 0;
    private final int MODE_MAP = 1;
    private final int MODE_LIST = 2;
    /**
     * Current page mode, either MODE_LIST or MODE_MAP, mirrored into the selected state of the two
     * buttons by updateListMapSelection.
     */
    private int viewMode = MODE_LIST;
    private WRDrawableEditView searchEditText;
    WRImageButton listButton;
    WRImageButton mapButton;
    LinearLayout listMapNavigationContainer;
    ImageView deleteTextButton;
    public CommonUITitleBar titleBar;
    EntityDealerInfo preferredDealer;
    WRTextView enterLocationText;
    public Location currentLocation;
    private PopupDialog noResultsDialog = null;
    /**
     * Debounced search task; onTextChanged reposts it on every edit, so only the last edit in a
     * quick burst reaches searchPlaces.
     */
    public Runnable searchRunnable = new Runnable(){
        public void run() {
            DealerAppointmentActivity.this.searchPlaces();
        }
    };
    /**
     * UTF-8 URL-encoded form of the last query sent for autocompletion, e.g. "Main St" becomes
     * "Main+St".
     */
    private String encodedQuery = "";
    private int searchType = 1;
    WRTextView nearbyDealerText;
    RelativeLayout dealerPagerContainer;
    RelativeLayout preferredDealerContainer;
    private DealersPagerAdapter dealerAdapter;
    ArrayList<EntityDealerInfo> dealers;

    /**
     * Search progress: searchPlaces resets it to 0, onEditorAction sets 1 and
     * onNotificationPlaceSearch sets 2; autocomplete replies are handled only while it is below 1.
     */
    public int searchStage = 0;
    WRTextView cancelTextView;
    /**
     * Makes the focus listener reset the page only on the first focus gain after search mode was
     * last left, because setSearchMode(false) clears it.
     */
    public boolean focusHandled = false;
    /**
     * True after a live place selection; it blocks autocomplete results from reaching the adapter
     * and lets onNotificationPlaceSearch go on to a dealer search.
     */
    public boolean ignoreTextChange = false;
    /**
     * Remembers that map mode was active so cancel can return to the map instead of the list.
     */
    public boolean showingMap = false;
    public boolean focusChanged = false;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper; used to
     * debounce searchRunnable.
     */
    public Handler handler = new Handler();
    /**
     * Only used to read the device's last known location.
     */
    SpeedFormatter locationHelper = new SpeedFormatter();

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Switches between search mode (cancel shown, navigation, prompts and preferred dealer hidden,
     * text focused) and browse mode. In browse mode the dealers list decides which prompt shows:
     * with dealers the nearby-dealer label shows, with none the enter-location prompt shows and
     * the pager is hidden. The preferred dealer shows only when one was loaded, which keeps
     * openDealerDetail from running without one. Leaving search mode moves focus to the location
     * bar and clears focusHandled.
     */
    private void setSearchMode(boolean p_bSearch) {
        if (p_bSearch) {
            listMapNavigationContainer.setVisibility(View.GONE);
            cancelTextView.setVisibility(View.VISIBLE);
            searchEditText.requestFocus();
            dealerPagerContainer.setVisibility(View.VISIBLE);
            nearbyDealerText.setVisibility(View.GONE);
            enterLocationText.setVisibility(View.GONE);
            preferredDealerContainer.setVisibility(View.GONE);
        } else {
            listButton.setVisibility(View.VISIBLE);
            mapButton.setVisibility(View.VISIBLE);
            cancelTextView.setVisibility(View.INVISIBLE);

            findViewById(R.id.search_location_bar).requestFocus();
            focusHandled = false;
            listMapNavigationContainer.setVisibility(View.VISIBLE);
            updateListMapSelection();

            if (dealers.size() > 0) {
                nearbyDealerText.setVisibility(View.VISIBLE);
                enterLocationText.setVisibility(View.INVISIBLE);
            } else {
                enterLocationText.setVisibility(View.VISIBLE);
                nearbyDealerText.setVisibility(View.GONE);
                dealerPagerContainer.setVisibility(View.GONE);
            }

            preferredDealerContainer
                    .setVisibility(preferredDealer == null ? View.GONE
                            : View.VISIBLE);

        }
    }
    private void initTitleBar(String title) {
        this.titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);
        // Type and button codes are passed to CommonUITitleBar as they stand; clicks come back
        // through onTitleBarButtonClick.
        this.titleBar.setType (514);
        this.titleBar.setOnTitleBarButtonClickListener (this);
        this.titleBar.setTitle(title);
    }

    /**
     * Shows the preferred dealer's name and address in its container, or hides the container;
     * callers must have set preferredDealer before passing true.
     */
    private void showPreferredDealer(boolean p_bVisible) {
        if (p_bVisible) {
            preferredDealerContainer.setVisibility(View.VISIBLE);
            WRTextView tv_dealername = (WRTextView) preferredDealerContainer
                    .findViewById(R.id.tv_dealername);
            tv_dealername.setText(preferredDealer.getName());
            WRTextView tv_address = (WRTextView) preferredDealerContainer
                    .findViewById(R.id.tv_address);
            tv_address.setText(preferredDealer.getAddress());
        } else {
            preferredDealerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up and wires all views, sets their starting visibility and creates the empty dealers
     * list. It must run before anything that reads dealers, the buttons or the containers.
     * currentLocation may stay null when no last location is known; searches then use the
     * fallbacks that don't need a location, and onResume tries again.
     */
    private void initViews() {
        listButton = (WRImageButton) findViewById(R.id.btn_show_list);
        listButton.setOnClickListener(this);
        mapButton = (WRImageButton) findViewById(R.id.btn_show_map);
        mapButton.setOnClickListener(this);
        deleteTextButton = (ImageView) findViewById(R.id.delete_text);
        deleteTextButton.setOnClickListener(this);
        searchEditText = (WRDrawableEditView) findViewById(R.id.search_edit_text);
        cancelTextView = (WRTextView) findViewById(R.id.cancel_text_view);
        cancelTextView.setOnClickListener(this);
        cancelTextView.setVisibility(View.INVISIBLE);

        nearbyDealerText = (WRTextView) findViewById(R.id.tv_nearby_dealer);
        nearbyDealerText.setVisibility(View.INVISIBLE);

        this.viewPager = (DealersViewPager) findViewById(R.id.dealers_view_pager);

        dealerPagerContainer = (RelativeLayout) findViewById(R.id.dealer_pager_container);
        dealerPagerContainer.setVisibility(View.INVISIBLE);

        listMapNavigationContainer = (LinearLayout) findViewById(R.id.list_map_navigation_container);
        listMapNavigationContainer.setVisibility(View.VISIBLE);

        enterLocationText = (WRTextView) findViewById(R.id.enter_location_text_view);
        preferredDealerContainer = (RelativeLayout) findViewById(R.id.preferred_dealer_container);
        preferredDealerContainer.setVisibility(View.INVISIBLE);
        preferredDealerContainer.setOnClickListener(this);
        initTitleBar(getString(R.string.title_dealer_appointment));
        dealers = new ArrayList<EntityDealerInfo>();
        setupSearchEditListeners();
        currentLocation = locationHelper.getLastKnownLocation(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order matters: views and the dealers list must exist before updateListMapSelection, and
        // the preferred dealer request starts a loading indicator before the pager adapter exists,
        // which is why the focus listener checks dealerAdapter for null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_dealer_appointment);
        initViews();

        updateListMapSelection();
        hideKeyboard();
        requestPreferredDealer();
        dealerAdapter = new DealersPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(dealerAdapter);
        viewPager.setCurrentItem(0);

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The delete button tracks whether the field has text on every focus change, in
                // either direction.
                deleteTextButton.setVisibility(searchEditText.getText()
                        .length() > 0 ? View.VISIBLE : View.INVISIBLE);
                // The first focus gain since leaving search mode forces list mode, empties the
                // pager and reruns the autocomplete when at least two characters are already
                // typed, e.g. returning to "Ma" searches again at once.
                if (hasFocus && focusHandled == false) {
                    viewMode = MODE_LIST;
                    updateListMapSelection();
                    showListPage();
                    showingList = false;
                    focusHandled = true;
                    ignoreTextChange = false;
                    if (dealerAdapter != null) dealerAdapter.updateDealers(new ArrayList<EntityDealerInfo>());
                    if (searchEditText.getText().length() > 1) {
                        searchPlaces();
                    }
                }
                // Every focus change ends here, so gaining focus enters search mode and losing it
                // restores browse mode.
                focusChanged = true;
                setSearchMode(hasFocus);
            }
        });
    }

    /**
     * Hides the soft keyboard for whichever view holds focus; it does nothing when no view is
     * focused.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void updateListMapSelection() {
        listButton.setSelected(viewMode == MODE_LIST);
        mapButton.setSelected(viewMode == MODE_MAP);
    }
    /**
     * Shows a loading indicator (argument 10000) and asks for the preferred dealer with an empty
     * EntityDealerCd body. The listener is set first so the reply reaches
     * onNotificationPreferredDealer, which also hides the indicator. A JSONException while
     * building the body is only printed, so the indicator then stays up until its own limit.
     */
    private void requestPreferredDealer() {
        showLoading(10000);
        EntityDealerCd dealerCd = new EntityDealerCd();
        EngineDataManager.getInstance().setPreferredDealerListener(
                DealerAppointmentActivity.this);
        try {
            EngineDataManager.getInstance().requestPreferredDealer(
                    dealerCd.getJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void setupSearchEditListeners() {
        searchEditText.setOnEditorActionListener(this);
        searchEditText.addTextChangedListener(this);
        // Tapping the right-hand drawable clears the text, which also fires onTextChanged and
        // reposts the debounced search.
        searchEditText.setDrawableClickListener(new DrawableClickListener() {

            @Override
            public void onDrawableClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        searchEditText.setText("");
                        break;

                    default:
                        break;
                }
            }

        });

    }

    /**
     * Hands the current suggestions, query text and stage to the pager adapter, unless a live
     * selection set ignoreTextChange.
     */
    private void updateSearchResults() {
        if (placeResults != null && dealerAdapter != null && ignoreTextChange == false) {
            dealerAdapter.updatePlaces(placeResults, searchEditText.getText().toString(), searchStage);
        }
    }
    /**
     * Sends an autocomplete request for the current text once it has at least two characters;
     * one-character and empty text is ignored. When the text is all digits and the default locale
     * language is "ar", it is first parsed with an Indian number format and replaced by the parsed
     * value, e.g. "00123" becomes "123". The query is URL-encoded, searchStage is reset to 0 so
     * the reply is accepted, and the request uses a 5000 radius around currentLocation, or 0,0
     * when no location is known.
     */
    private void searchPlaces() {
        String str = searchEditText.getText().toString();
        if (str.length() > 1) {
            if (isNumeric(str) && isLanguage("ar")) {
                NumberFormat usNumber = NumberFormat.getInstance(new Locale("hi", "IN"));
                try {
                    str = String.valueOf(usNumber.parse(str));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            try {
                encodedQuery = URLEncoder.encode(str, "UTF-8");
                if (searchType == 2) {
                    searchType = 3;
                }
                searchStage = 0;
                AppLog.logDetail("TAGmMode : " + searchType + ", " + searchStage);
                if(currentLocation != null) {
                    EngineDataManager.getInstance().autocompletePlaces(true,
                            (float)currentLocation.getLatitude(), (float)currentLocation.getLongitude(),
                            5000, encodedQuery, false);
                }
                else {
                    EngineDataManager.getInstance().autocompletePlaces(true,
                            0.0F, 0.0F,
                            5000, encodedQuery, false);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells the user nothing was found; its OK button runs the cancel button's click handler,
     * which leaves search mode and restores the dealer list.
     */
    private void showNoResultsDialog(){
        PopupDialog popup = new PopupDialog(this);
        popup.setIcon(R.drawable.popup_icon_exclamation);
        popup.setTitleText("UVO eServices");
        popup.setMessageResource(R.string.txt_no_results_found);
        popup.setNeutralButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelTextView.performClick();
            }
        });
        popup.show();
    }


    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
    @Override
    public void onClick(View v) {
        // Routes every click registered on this activity by view id.
        switch (v.getId()) {
            case R.id.btn_show_list:
                hideKeyboard();
                if (viewMode != MODE_LIST) {
                    viewMode = MODE_LIST;
                    updateListMapSelection();
                    showListPage();
                    showingMap = false;
                }
                break;
            case R.id.btn_show_map:
                // Map mode is only entered when Play Services are available; otherwise the tap
                // does nothing, not even hiding the keyboard.
                if (DeviceUtils.checkPlayServices(this)) {
                    hideKeyboard();
                    if (viewMode != MODE_MAP) {
                        viewMode = MODE_MAP;
                        updateListMapSelection();
                        showMapPage();
                        showingMap = true;
                    }
                }
                break;
            // Cancel leaves search mode, clears the text, searchText and suggestions, and puts the
            // last dealer results back in the pager. Clearing the text posts a debounced search,
            // but searchPlaces ignores empty text. The page then returns to whichever of map or
            // list was showing before.
            case R.id.cancel_text_view:
                setSearchMode(false);
                hideKeyboard();
                if (searchEditText != null) {
                    searchEditText.setText("");
                    searchText = "";
                }
                placeResults.clear();
                showingList = true;
                deleteTextButton.setVisibility(View.GONE);
                dealerAdapter.updateDealers(dealers);
                if (showingMap) {
                    viewMode = MODE_MAP;
                    showMapPage();
                } else {
                    showListPage();
                }
                updateListMapSelection();
                break;
            // Clears the text but stays in search mode so the user can type a new location.
            case R.id.delete_text:
                deleteTextButton.setVisibility(View.GONE);
                if (searchEditText != null) {
                    searchEditText.setText("");
                    setSearchMode(true);
                }
                break;
            case R.id.preferred_dealer_container:
                // Ignore repeated taps within one second
                if(SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    // The preferred dealer container is disabled here. onResume re-enables it.
                    preferredDealerContainer.setClickable(false);
                    preferredDealerContainer.setEnabled(false);
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (DeviceUtils.checkPlayServices(this)) {
                    // Opens the detail screen only when Play Services are available.
                    preferredDealer.setAddress(preferredDealer.getAddress());
                    preferredDealer.setName(preferredDealer.getName());
                    preferredDealer.setCity(preferredDealer.getCity());
                    openDealerDetail(preferredDealer);
                }
                break;

            default:
                break;
        }
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        boolean handled = false;
        // Both the search and done keys count as a submit and consume the action, and the keyboard
        // is hidden.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE) {
            searchStage = 1;
            EntityPlacesSearchResult place = new EntityPlacesSearchResult();
            place.setFormatted_address(searchEditText.getText().toString());
            searchPlaces();
            // After 1.5 seconds, an empty suggestion list is treated as no result and the
            // no-results dialog is shown; a reply that arrives later than that still fills the
            // list.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            if(placeResults.size() == 0){
                                showNoResultsDialog();
                            }
                        }
                    },
                    1500);

            hideKeyboard();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onNotificationDetailSearch(ResultType resultType,
                                           EntityPlacesSearchDetailResult entityPlacesSearchDetailResult) {
        hideLoading();
    }

    /**
     * Turns autocomplete predictions into place rows while searchStage is below 1; later replies
     * are dropped. On success each prediction's description becomes the formatted address. Its
     * name is the term at the first match's offset, or the term before the first term that starts
     * past that offset. Example: terms at 0, 9 and 22 with a match at 3 give the first term; a
     * match at 9 gives the second. A match past the last term's start sets no name. The new list
     * replaces placeResults and goes to the adapter.
     */
    @Override
    public void onNotificationPlaceAutocomplete(ResultType resultType,
                                                ArrayList<EntityPlacesAutocompletePrediction> predictions) {
        AppLog.logDetail("onNotificationPlaceAutocomplete");
        if (searchStage < 1) {
            ArrayList<EntityPlacesSearchResult> predictionResults = new ArrayList<EntityPlacesSearchResult>();
            AppLog.logDetail("errType : " + resultType.getValue());
            switch (resultType.getValue()) {
                case ResultType.NoError:
                    if (searchStage == 1) {
                        searchStage = 2;
                    }
                    if (predictions != null) {
                        AppLog.logDetail("list size : " + predictions.size());
                        for (int i = 0; i < predictions.size(); ++i) {
                            EntityPlacesSearchResult place = new EntityPlacesSearchResult();
                            place.setFormatted_address(predictions.get(i).getDescription());
                            EntityPlacesAutocompleteMatchedArray matched_substrings = predictions.get(i).getMatched_substrings();
                            if (null != matched_substrings) {
                                int offset = matched_substrings.get(0).getOffset();
                                EntityPlacesAutocompleteTermArray terms = predictions.get(i).getTerms();
                                if (terms != null) {
                                    // Use the term that contains the start of the first match as the place name
                                    for (int j = 0; j < terms.size(); ++j) {
                                        if (offset == terms.get(j).getOffset()) {
                                            place.setName(terms.get(j).getValue());
                                            break;
                                        } else if (j != 0) {
                                            if ((offset < terms.get(j).getOffset()) && (offset > terms.get(j - 1).getOffset())) {
                                                place.setName(terms.get(j - 1).getValue());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        predictionResults.add(place);
                        }
                    }
                    if (placeResults != null) {
                        placeResults.clear();
                    }
                    placeResults = predictionResults;
                    updateSearchResults();

                    break;
                // Any other result type shows one reused error dialog, and only when it isn't
                // already showing, so a burst of failing replies opens a single popup. OK retries
                // the autocomplete with the current text.
                default:
                if (noResultsDialog == null) {
                    noResultsDialog = new PopupDialog(this);
                }
                if (noResultsDialog.isShowing() == false) {
                    noResultsDialog.showErrorMessage(resultType.getValue());
                    noResultsDialog.setOkButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            searchPlaces();
                        }
                    });
                    noResultsDialog.setCancelButton(R.string.text_cancel_button, null);
                    noResultsDialog.show();
                }

                    break;
            }
        }
    }

    /**
     * Name of the place behind the last dealer search; onNotificationSearchDealer writes it back
     * into the field.
     */
    String searchText;
    /**
     * Current place suggestions; it starts empty and is never set to null, so callers call size
     * and clear on it directly.
     */
    private ArrayList<EntityPlacesSearchResult> placeResults = new ArrayList<EntityPlacesSearchResult>();
    /**
     * Handles the place search started by selectPlace and marks searchStage 2, which stops later
     * autocomplete replies. After a live selection (ignoreTextChange) with at least one place
     * found, the first place becomes the only input to a coordinate-based dealer search. Otherwise
     * the keyboard is hidden when suggestions already exist, or suggestions and searchText are
     * reset when none do.
     */
    @Override
    public void onNotificationPlaceSearch(ResultType resultType,
                                          ArrayList<EntityPlacesSearchResult> places) {
        AppLog.logDetail("SearchLocationActivity::onNotificationPlaceSearch : resultType : " + resultType.getValue());
        switch (resultType.getValue()) {
            case ResultType.NoError:
                if (searchStage != 2) {
                    searchStage = 2;
                }
                hideLoading();
                if(places != null && places.size() > 0 && ignoreTextChange){
                    placeResults = places;
                    searchDealersNear(placeResults.get(0), false);
                }
                else{
                    if(placeResults.size() > 0){
                        hideKeyboard();
                    }else {
                        placeResults.clear();
                        searchText = "";
                    }
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Shows the delete button whenever the field has text and restarts the 200 ms debounce, e.g.
     * keys at 0 and 100 ms cause a single search at 300 ms. Text set in code takes the same path.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            deleteTextButton.setVisibility(View.VISIBLE);
        } else {
            deleteTextButton.setVisibility(View.INVISIBLE);
        }
        handler.removeCallbacks(searchRunnable);
        handler.postDelayed(searchRunnable, 200);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Starts a dealer search with a loading indicator: a live selection searches by the place name
     * as a zip code, otherwise by the geometry's latitude and longitude. A place with neither
     * sends a search with no criteria. The place name is copied into searchText and the field,
     * which reposts the debounced search; onNotificationSearchDealer cancels it. The listener is
     * set before the request so the reply reaches this activity.
     */
    public void searchDealersNear(final EntityPlacesSearchResult place, boolean live) {
        getLoadingDialog();
        showLoading(10000);
        EntityDealerSearch dealerSearch = new EntityDealerSearch();
        if (live) {
            dealerSearch.setZipCode(place.getName());
        } else if (place.getGeometry() != null) {
            dealerSearch.setLat(String.valueOf(place.getGeometry().getLocation().getLat()));
            dealerSearch.setLon(String.valueOf(place.getGeometry().getLocation().getLng()));
        }
        EngineDataManager.getInstance().setSearchDealerListener(DealerAppointmentActivity.this);
        try {
            if (place.getName() != null) {
                this.searchText = place.getName();
                searchEditText.setText(this.searchText);
            }
            EngineDataManager.getInstance().requestDealerSearch(dealerSearch.getJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Together with the getter, gives code outside this class access to the one-second tap guard
     * of the preferred dealer container.
     */
    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }
    private long lastClickTime =0;
    /**
     * Resolves a chosen suggestion to full place data. An empty formatted address skips the search
     * but still hides the keyboard. live cancels the pending debounce and sets ignoreTextChange,
     * so onNotificationPlaceSearch continues into a dealer search; otherwise ignoreTextChange is
     * cleared. The field shows the place name when there is one, else the address. With a known
     * location the search is biased to a 5000 radius around it; without one a plain text search is
     * sent.
     */
    public void selectPlace(EntityPlacesSearchResult place, boolean live) {

        String srtLocationForCreate = place.getFormatted_address();

        if (srtLocationForCreate.length() > 0) {
            if (live) {
                handler.removeCallbacks(searchRunnable);
                ignoreTextChange = true;
            } else {
                ignoreTextChange = false;
            }
            if (place.getName() != null) {
                searchEditText.setText(place.getName());
            } else {
                searchEditText.setText(srtLocationForCreate);
            }
            try {
                srtLocationForCreate = URLEncoder.encode(srtLocationForCreate, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if(currentLocation != null) {
                EngineDataManager.getInstance().searchPlaces(
                        (float)currentLocation.getLatitude(),
                        (float)currentLocation.getLongitude(),
                        5000,
                        srtLocationForCreate, false);
            }
            else
            {
                EngineDataManager.getInstance().searchPlacesByText(srtLocationForCreate);
            }
        }
        hideKeyboard();
    }
    /**
     * True when every character is a digit under Character.isDigit, which includes non-ASCII
     * digits; an empty string also passes, so callers must check length themselves.
     */
    public boolean isNumeric(String str)
    {
        for (int i = 0; i < str.length(); i++)
        {
            if(!Character.isDigit(str.charAt(i)))
                return false;

        }
        return true;
    }

    /**
     * Compares only the default locale's language code with lang, e.g. "ar"; the input method
     * subtype value is not used in the result.
     */
    public boolean isLanguage(String lang){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.getCurrentInputMethodSubtype();
        }

        return Locale.getDefault().getLanguage().equals(lang);
    }
    /**
     * Shows the pager in map mode even with no dealers, swapping the nearby-dealer label for the
     * enter-location prompt, then lets the base class switch pages.
     */
    @Override
    public void showMapPage() {
        if(dealers.size() > 0){
            enterLocationText.setVisibility(View.INVISIBLE);
            nearbyDealerText.setVisibility(View.VISIBLE);
        } else {
            nearbyDealerText.setVisibility(View.INVISIBLE);
            enterLocationText.setVisibility(View.VISIBLE);
        }
        dealerPagerContainer.setVisibility(View.VISIBLE);
        super.showMapPage();
    }

    /**
     * In list mode with no dealers the pager is hidden and the prompts are left as they are; the
     * base class then switches pages.
     */
    @Override
    public void showListPage() {
        if(dealers.size() > 0){
            dealerPagerContainer.setVisibility(View.VISIBLE);
            enterLocationText.setVisibility(View.INVISIBLE);
            nearbyDealerText.setVisibility(View.VISIBLE);
        } else {
            dealerPagerContainer.setVisibility(View.GONE);
        }
        super.showListPage();
    }
    @Override
    public void onTitleBarButtonClick(int type) {
        switch (type) {
            case 512:
                this.finish();
                break;
            case 2:{
                    Intent it = new Intent(this, HomeActivity.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(it);
                    this.finish();
                }
                break;
        }
    }

    public RelativeLayout getPreferredDealerContainer() {
        return preferredDealerContainer;
    }
    public long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * Treats a null data string or "success" as success and shows or hides the preferred dealer
     * depending on whether one came back. Any other non-empty data string is shown as the message.
     * Empty data is mapped through getNetworkErrorType: a non-zero code shows an API error with OK
     * only, while zero shows a network error whose OK retries requestPreferredDealer.
     */
    @Override
    public void onNotificationPreferredDealer(ResultType resultType, EntityDealerInfo dealer, String data) {
        hideLoading();
        if(data == null || data.equals("success"))
        {
            if(dealer != null) {
                this.preferredDealer = dealer;
                this.showPreferredDealer(true);
            }
            else{
                this.showPreferredDealer(false);
            }
        }
        else {
            if (data.length() > 0) {
                this.showPopup(R.drawable.popup_icon_exclamation, data,
                        R.string.txt_ok, -1, -1, this);
            } else {
                int errCode = EngineDataManager.getInstance().getNetworkErrorType(resultType.getValue());
                PopupDialog popup = new PopupDialog(this);

                popup.setIcon(R.drawable.popup_icon_exclamation);
                popup.setTitleText(errCode != 0 ? getResources().getString(R.string.title_uvo_link) : getResources().getString(R.string.error_internal_network_title));
                popup.setMessage(errCode != 0 ? getString(R.string.api_error_message) : getResources().getString(R.string.error_internal_network_msg));

                if (errCode != 0) {
                    popup.setNeutralButton(R.string.txt_ok, null);
                } else {
                    popup.setOkButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestPreferredDealer();
                        }
                    });
                    popup.setCancelButton(R.string.text_cancel_button, null);
                }
                popup.show();
            }
        }
    }

    /**
     * A non-null data string means failure: its text is shown, or a generic API error when it is
     * empty, and the dealer list is kept. On success the suggestions are cleared, the place name
     * goes back into the field, the dealers list is replaced in place so the adapter and
     * visibility checks see the new results, and search mode ends.
     */
    @Override
    public void onNotificationSearchDealer(ResultType resultType, ArrayList<EntityDealerInfo> result, String data) {

        Log.d("TAG","Response Search Dealers : " +result);
        hideLoading();
        if(data != null)
        {
            if (data.length() > 0) {
                this.showPopup(R.drawable.popup_icon_exclamation, data,
                        R.string.txt_ok, -1, -1, null);
            } else {
                this.showPopup(R.drawable.popup_icon_exclamation, getString(R.string.api_error_message),
                        R.string.txt_ok, -1, -1, null);
            }
        }
        else
        {
            placeResults.clear();
            searchEditText.setText(this.searchText);
            this.dealers.clear();
            dealers.addAll(result);
            this.showingList = false;
            setSearchMode(false);
            dealerAdapter.updateDealers(this.dealers);

            // Must follow the setText above: that call reposts the debounced autocomplete, and
            // removing it here keeps the dealer results from being replaced by suggestions.
            handler.removeCallbacks(searchRunnable);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        if(cancelTextView.getVisibility() == View.VISIBLE){
            setSearchMode(false);
            dealerAdapter.updateDealers(dealers);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(currentLocation == null) {
            currentLocation = locationHelper.getLastKnownLocation(getApplicationContext());
        }
        EngineDataManager.getInstance().setGoogleSearchListener(DealerAppointmentActivity.this);
        preferredDealerContainer.setClickable(true);
        preferredDealerContainer.setEnabled(true);
    }
    /**
     * Opens the dealer detail screen with the dealer's fields as extras. The address extra joins
     * the parts as "address, city, state zip", e.g. "1 Main St, Springfield, IL 62701".
     */
    public void openDealerDetail(EntityDealerInfo dealer) {
        Intent intent = new Intent(this, SearchDealersDetailed.class);
        intent.putExtra("name", dealer.getName());
        intent.putExtra("latitude", dealer.getLat());
        intent.putExtra("longitude", dealer.getLon());
        intent.putExtra("phone", dealer.getPhone());
        String address = dealer.getAddress() + ", " + dealer.getCity() + ", " + dealer.getState() + " " + dealer.getZip();
        intent.putExtra("address", address);
        intent.putExtra("dealer_code", dealer.getId());
        startActivity(intent);
    }
}
