/*
 * Shows dealer and place results from a DealerAdapter in a ListView, with an empty-result message
 * and a button that searches around the device's last known location. One instance is shared
 * through getInstance and released in onDestroy. Its views are wired in onActivityCreated, after
 * onCreateView has inflated rootView, and refreshVisibility may only run after that. Row clicks
 * and the location button hand work to the hosting DealerAppointmentActivity, whose fields for
 * search stage, keyboard focus, click time and current location the fragment reads and writes. The
 * items list is the adapter's backing list, so its size tracks whatever the adapter was last
 * given.
 */
package com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers.results;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.engine.generated.EntityDealerInfo;
import com.belretec.kmatelematicsapp.engine.generated.EntityGeometry;
import com.belretec.kmatelematicsapp.engine.generated.EntityLocation;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchResult;
import com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers.DealerAppointmentActivity;
import com.belretec.kmatelematicsapp.ui.widget.WRTextView;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class DealerListFragment extends Fragment {
    /**
     * One shared instance, created on the first call and returned on later calls until it is destroyed.
     */
    private static DealerListFragment instance;

    private ListView listView;
    private WRTextView emptyText,currentLocationButton;
    private DealerAppointmentActivity activity;
    private DealerAdapter adapter;
    private View rootView;
    private FrameLayout separator;
    private ArrayList<Object> items;

    private long lastClickTime = 0;

    public static DealerListFragment getInstance() {
        // A new instance is made only when none exists yet or after onDestroy has cleared the
        // shared one.
        if (instance == null) {
            instance = new DealerListFragment();
        }
        return instance;
    }

    /**
     * Looks views up in rootView, so it must run after onCreateView. It is called from onActivityCreated.
     */
    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.dealerListFragment);
        emptyText = (WRTextView) rootView.findViewById(R.id.cannot_find_dealers);
        emptyText.setText(R.string.message_no_dealers);
        activity = (DealerAppointmentActivity) getActivity();
        currentLocationButton = (WRTextView) rootView.findViewById(R.id.btn_use_current_location);

        currentLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeedFormatter speedFormatter = new SpeedFormatter();
                EntityPlacesSearchResult searchResult = new EntityPlacesSearchResult();
                EntityGeometry geometry = new EntityGeometry();
                EntityLocation location = new EntityLocation();

                // With GPS on and a last known fix, that fix is stored on the activity and wrapped
                // as float latitude and longitude in a places result. This gives searchDealersNear
                // the same shape as a typed search result; false is passed here, where a zip-code
                // row click passes true.
                if (speedFormatter.isGpsEnabled(activity)) {
                    if (speedFormatter.getLastKnownLocation(activity) != null) {
                        activity.currentLocation = speedFormatter.getLastKnownLocation(activity);
                        location.setLat((float) activity.currentLocation.getLatitude());
                        location.setLng((float) activity.currentLocation.getLongitude());
                        geometry.setLocation(location);
                        searchResult.setGeometry(geometry);
                        activity.searchDealersNear(searchResult, false);
                    } else {
                        // With no fix, the settings dialog appears only when fine-location
                        // permission is missing; if permission is granted but no fix exists, the
                        // click does nothing.
                        if (android.support.v4.app.ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            speedFormatter.showAppSettingsDialog((Context)activity, R.string.location_permissions_required);
                        }
                    }
                }else {
                    speedFormatter.showEnableGpsDialog(activity);
                }
            }
        });
        separator = (FrameLayout) rootView.findViewById(R.id.view_separator);
        // The list starts empty, so the check below always shows the empty message at first. Rows
        // appear once the adapter is given items and refreshVisibility runs.
        items = new ArrayList<>();
        adapter = new DealerAdapter(getContext(), items, activity.searchStage);
        listView.setAdapter(adapter);

        if (items != null) {
            if (items.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.INVISIBLE);
            } else {
                listView.setVisibility(View.INVISIBLE);
                emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            listView.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyboard is hidden before the double-click check, so even an ignored click
                // dismisses it, and only once per focus change.
                if (activity.focusChanged) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                    activity.focusChanged = false;
                }
                // Ignore clicks that follow the previous one within a second
                if ((SystemClock.elapsedRealtime() - activity.getLastClickTime() < 1000)) {
                    // The timestamp lives on the activity and is shared with the preferred-dealer
                    // container, which stays disabled through the quiet second and is re-enabled
                    // by the next accepted click.
                    activity.getPreferredDealerContainer().setClickable(false);
                    activity.getPreferredDealerContainer().setEnabled(false);

                    return;
                } else {
                    activity.setLastClickTime(SystemClock.elapsedRealtime());
                    activity.getPreferredDealerContainer().setClickable(true);
                    activity.getPreferredDealerContainer().setEnabled(true);
                }
                // position indexes items, which lines up with the rows because it is the adapter's
                // backing list. A place whose name is a five-digit zip code starts a dealer search
                // around it; any other place is selected, and a dealer opens its detail.
                Object clickedItem = items.get(position);
                if (clickedItem instanceof EntityPlacesSearchResult) {
                    if (isZipCode(((EntityPlacesSearchResult) clickedItem).getName())) {
                        activity.searchDealersNear((EntityPlacesSearchResult) clickedItem, true);
                    } else {
                        activity.selectPlace((EntityPlacesSearchResult) clickedItem, true);
                    }
                } else if (clickedItem instanceof EntityDealerInfo) {
                    activity.openDealerDetail((EntityDealerInfo) clickedItem);
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dealers_list, null);
        return rootView;
    }

    public DealerAdapter getAdapter() {
        // Null until onActivityCreated has run initViews.
        if (adapter == null) {
            AppLog.logTrace("ListFragment - Adapter is null.");
            return null;
        }
        return adapter;
    }

    public void refreshVisibility() {
        // Redraws the visible rows so they pick up the adapter's current data. The location button
        // and its separator show only while the activity reports focusHandled.
        listView.invalidateViews();

        if (activity.focusHandled) {
            currentLocationButton.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
        } else {
            currentLocationButton.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }
        if (items != null) {
            if (items.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.INVISIBLE);
            } else {
                listView.setVisibility(View.INVISIBLE);
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isZipCode(String query) {
        // Accepts exactly five digits: "12345" gives true, while "1234", "123456" and "12a45" give
        // false. query must not be null, since matching a null input throws.
        String regex = "^[0-9]{5}$";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        boolean validCode = pattern.matcher(query).matches();
        if (query.length() >= 5) {
            return validCode;
        }

        return false;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews needs both the inflated rootView and the attached activity, and both exist by
        // this callback.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared reference is cleared only if it still points here, so a newer instance from
        // getInstance is not dropped.
        if (instance == this) {
            instance = null;
        }
    }
}
