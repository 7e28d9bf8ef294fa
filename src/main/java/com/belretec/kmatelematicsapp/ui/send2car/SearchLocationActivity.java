/*
 * The typed text is trimmed and encoded, then sent through EngineDataManager.searchPlacesByText,
 * with this activity set as the search listener. The answer arrives in onNotificationPlaceSearch,
 * which refills the places list that the adapter shares and then refreshes the list view. A tap or
 * a long press turns the chosen place into a content Uri built from its reference and starts
 * another screen. clickLocked lets only one such start happen until the screen resumes again. A
 * single non-cancelable progress dialog covers each request and is closed by the answer or by
 * onPause.
 */
package com.belretec.kmatelematicsapp.ui.send2car;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.EngineDataManager.OnGoogleSearchListener;
import com.belretec.kmatelematicsapp.engine.ResultType;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesAutocompletePrediction;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchDetailResult;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchResult;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarGP;
import com.belretec.kmatelematicsapp.ui.BaseMapActivity;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.POIItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Text place search of My POIs ("find location"). The typed text goes to the engine's text place
 * search and the places it answers with are listed. A tap opens the place in PoiDetailActivity in
 * search mode, where it can be added; a long press shows it on PoiMapActivity.
 */
public class SearchLocationActivity extends BaseMapActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        OnGoogleSearchListener, CommonUITitleBar.OnTitleBarButtonClickListener {

    private CommonUITitleBar titleBar;
    private EditText searchEdit;
    private ListView resultList;
    private PlaceListAdapter listAdapter;
    /**
     * The adapter is built on this same list, so clearing it, refilling it and calling
     * notifyDataSetChanged is how results reach the screen. Positions from the list view index
     * straight into it.
     */
    private final ArrayList<EntityPlacesSearchResult> places = new ArrayList<>();
    /**
     * Made on first use and then reused for every search, so repeated searches show the same
     * dialog instead of stacking new ones.
     */
    private PopupDialog progressDialog = null;
    /**
     * Set by a result tap so a second tap does not open the screen twice. onResume clears it.
     */
    private boolean clickLocked = false;

    private void setupTitleBar(String title) {
        titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);
        titleBar.setType(514);
        titleBar.setOnTitleBarButtonClickListener(this);
        titleBar.setTitle(title);
    }

    /**
     * The dialog is not cancelable, so it stays until onNotificationPlaceSearch or onPause
     * dismisses it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new PopupDialog(this);
        }
        progressDialog.showIconSpinner();
        progressDialog.setMessageResource(R.string.message_wait);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never made or is already closed, so onPause and the answer
     * can both call it.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * Sends the trimmed text, URL-encoded as the dealer search sends it, to the text place search
     * (EngineDataManager.setVin). The answer comes to onNotificationPlaceSearch. Empty text sends
     * nothing.
     */
    private void searchPlaces() {
        // Trimming first means text made only of spaces counts as empty and sends no request.
        String text = searchEdit.getText().toString().trim();
        if (text.length() > 0) {
            hideKeyboard();
            try {
                // Spaces become '+' and non-ASCII characters are percent-escaped, so "main st" is
                // sent as "main+st". UTF-8 is a charset every Java platform must support, so the
                // catch is not expected to run. If it did, no request would be sent and no
                // progress dialog shown, because both come after the encoding.
                String query = URLEncoder.encode(text, "UTF-8");
                // Set again right before the request, so the answer comes here even if the
                // listener slot was handed elsewhere since onResume.
                EngineDataManager.getInstance().setGoogleSearchListener(this);
                showProgress();
                EngineDataManager.getInstance().searchPlacesByText(query);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The place's Uri as PoiDetailActivity and PoiMapActivity match it (googlesearch_result/*).
     * The last segment is the place reference, or its place id when it has no reference.
     */
    private Uri buildPlaceUri(EntityPlacesSearchResult place) {
        // The place id is used only when the reference is null. Uri.encode escapes characters such
        // as '/', so the value stays a single last path segment; a reference "a/b" is appended as
        // "a%2Fb".
        String reference = (place.getReference() != null) ? place.getReference() : place.getPlace_id();
        return Uri.withAppendedPath(
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/googlesearch_result"),
                Uri.encode(reference));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_search_location_activity);

        // With the lock screen on, the activity finishes without any setup.
        if (KMATelematicsApplication.getInstance().isLockScreenOn()) {
            finish();
        } else {
            // Registered with the application here and removed again in onDestroy.
            KMATelematicsApplication.getInstance().addActivity(this);
            setupTitleBar(getString(R.string.title_search_location));

            searchEdit = (EditText) findViewById(R.id.edt_search_location);
            searchEdit.setOnEditorActionListener(this);
            findViewById(R.id.btn_search_location).setOnClickListener(this);

            resultList = (ListView) findViewById(R.id.list_search_location);
            listAdapter = new PlaceListAdapter(this);
            resultList.setAdapter(listAdapter);
            resultList.setOnItemClickListener(this);
            resultList.setOnItemLongClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((KMATelematicsApplication) getApplication()).checkLoginStatusValidity();
        // PoiDetailActivity takes the search listener for its detail request, so it is taken back
        // on every resume.
        EngineDataManager.getInstance().setGoogleSearchListener(this);
        // Clearing the lock here lets taps work again once the user comes back from the detail or
        // map screen that the last tap opened.
        clickLocked = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialog on pause keeps it off the screen that was opened from here. An answer
        // that arrives later calls dismissProgress again and finds nothing showing.
        dismissProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KMATelematicsApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search_location:
                searchPlaces();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action runs a search. Returning true consumes it, and any
        // other action falls through to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchPlaces();
            return true;
        }
        return false;
    }

    /**
     * Opens the place in PoiDetailActivity's search mode, which requests its details by the
     * reference in the Uri.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Uri, not the place object, is passed under DETAILS_MODE, so the detail screen gets
        // only the reference it needs to request the place again.
        if (!clickLocked) {
            clickLocked = true;
            Uri data = buildPlaceUri(places.get(position));
            AppLog.logDetail("SearchLocationActivity::onItemClick##data Uri" + data);
            Intent intent = new Intent(this, PoiDetailActivity.class);
            intent.putExtra("DETAILS_MODE", data);
            startActivity(intent);
        }
    }

    /**
     * Shows the place on PoiMapActivity, which reads it as a POIItem under "POIInformation". A
     * place without coordinates is not shown.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        EntityPlacesSearchResult place = places.get(position);
        // Both geometry and location must be present. A place lacking either opens no map, but the
        // long press still returns true and is consumed, so no tap follows it.
        if (!clickLocked && place.getGeometry() != null && place.getGeometry().getLocation() != null) {
            clickLocked = true;
            EntitySend2CarGP poi = new EntitySend2CarGP();
            poi.setPoiName(place.getName());
            poi.setStreetName(place.getFormatted_address());
            poi.setLatitude(Double.valueOf(place.getGeometry().getLocation().getLat()));
            poi.setLongitude(Double.valueOf(place.getGeometry().getLocation().getLng()));
            Intent intent = new Intent(this, PoiMapActivity.class);
            // The map screen gets the POIItem to draw and also the same Uri that a tap would send.
            intent.putExtra("POIInformation", new POIItem(poi));
            intent.putExtra("DETAILS_MODE", buildPlaceUri(place));
            startActivity(intent);
        }
        return true;
    }

    @Override
    public void onNotificationPlaceSearch(ResultType result, ArrayList<EntityPlacesSearchResult> list) {
        AppLog.logDetail("SearchLocationActivity::onNotificationPlaceSearch : resultType : " + result.getValue());
        // The dialog is closed before either branch, so neither success nor error leaves the
        // spinner up.
        dismissProgress();
        if (result.getValue() == ResultType.NoError) {
            // Old results are cleared only on success; an error leaves the previous list on
            // screen.
            places.clear();
            // A null list is treated as no results and leads to the no-results message.
            if (list != null) {
                places.addAll(list);
            }
            listAdapter.notifyDataSetChanged();
            if (places.isEmpty()) {
                PopupDialog dialog = new PopupDialog(this);
                dialog.setIcon(R.drawable.popup_icon_exclamation);
                dialog.setMessageResource(R.string.txt_no_results_found);
                dialog.setNeutralButton(R.string.txt_ok, null);
                dialog.show();
            }
        } else {
            // OK repeats the search, Cancel only closes the message.
            PopupDialog dialog = new PopupDialog(this);
            dialog.showErrorMessage(result.getValue());
            // searchPlaces reads the edit box again, so OK retries with whatever text is there
            // now, which may differ from the text that failed.
            dialog.setOkButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    searchPlaces();
                }
            });
            dialog.setCancelButton(R.string.text_cancel_button, null);
            dialog.show();
        }
    }

    /**
     * Autocomplete and detail answers are ignored here, because this screen makes only text
     * searches.
     */
    @Override
    public void onNotificationPlaceAutocomplete(ResultType result,
                                                ArrayList<EntityPlacesAutocompletePrediction> list) {
    }

    @Override
    public void onNotificationDetailSearch(ResultType result, EntityPlacesSearchDetailResult detail) {
    }

    @Override
    public void onTitleBarButtonClick(int id) {
        // Unlike button 512, button 2 does not finish this screen itself. CLEAR_TOP finishes it
        // only when an existing Home lies below it.
        switch (id) {
            case 512:
                finish();
                break;
            case 2:
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    /**
     * Two lines per place: its name, then its address (the vicinity when there is no formatted
     * address).
     */
    class PlaceListAdapter extends ArrayAdapter<EntityPlacesSearchResult> {

        /**
         * Given the activity's places list directly, so the adapter and the activity share one
         * list. simple_list_item_2 supplies the text1 and text2 views.
         */
        PlaceListAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_2, android.R.id.text1, places);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates or reuses the row and sets text1 from toString. Both texts
            // are overwritten just below.
            View view = super.getView(position, convertView, parent);
            EntityPlacesSearchResult place = getItem(position);
            // A place with no formatted address shows its vicinity instead. If both are null, the
            // second line is left empty.
            String address = (place.getFormatted_address() != null) ? place.getFormatted_address() : place.getVicinity();
            ((TextView) view.findViewById(android.R.id.text1)).setText(place.getName());
            ((TextView) view.findViewById(android.R.id.text2)).setText(address);
            return view;
        }
    }
}
