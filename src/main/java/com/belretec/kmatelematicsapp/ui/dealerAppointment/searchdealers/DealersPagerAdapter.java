/*
 * Serves two fixed pages to a FragmentPagerAdapter, the dealer list at position 0 and the dealer
 * map at position 1, and pushes search results into both fragments. Fragments come from the static
 * getInstance methods of DealerListFragment and DealerMapFragment. updateDealers and updatePlaces
 * fill the list fragment's adapter and the map fragment, refresh the list's visibility, and then
 * notify the pager.
 */
package com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belretec.kmatelematicsapp.engine.generated.EntityDealerInfo;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchResult;
import com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers.results.DealerListFragment;
import com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers.results.DealerMapFragment;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.util.ArrayList;

public class DealersPagerAdapter extends FragmentPagerAdapter {

	private DealerListFragment listFragment;
	private DealerMapFragment mapFragment;

	private final int PAGE_LIST = 0;
	private final int PAGE_MAP = 1;
	private final int PAGE_COUNT = 2;

	public DealersPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int position) {
		if (this.listFragment == null)
			this.listFragment = DealerListFragment.getInstance();
		mapFragment = DealerMapFragment.getInstance();
		Fragment fragment;

		switch (position) {
		case PAGE_LIST:
			fragment = this.listFragment;
			break;
		case PAGE_MAP:
			fragment = mapFragment;
			break;
		default:
			fragment = listFragment;
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	public void updateDealers(ArrayList<EntityDealerInfo> dealers) {

		// Until the list fragment has an adapter, the whole update is skipped, including the map
		// update.
		if (getListFragment().getAdapter() != null) {
			getListFragment().getAdapter().setItems(dealers);
			getMapFragment().setDealers(dealers);
			getListFragment().refreshVisibility();
			notifyDataSetChanged();
		}
	}

	/**
	 * The list always receives the places, along with the query and search type. The map is
	 * updated only if at least one place has geometry, and then it receives the full list. For
	 * example, with 3 places where only the second has geometry, the map gets all 3. With none,
	 * the map keeps its previous places.
	 */
	public void updatePlaces(ArrayList<EntityPlacesSearchResult> places, String query, int searchType) {

		if (getListFragment().getAdapter() == null)
			return;
		getListFragment().getAdapter().setItemsWithQuery(places, query, searchType);
		boolean hasMapData = false;
		for (EntityPlacesSearchResult place : places) {
			if (place.getGeometry() != null) {
				hasMapData = true;
			}
		}
		if (hasMapData) {
			getMapFragment().setPlaces(places);
		}
		getListFragment().refreshVisibility();
		notifyDataSetChanged();
	}

	public DealerListFragment getListFragment() {
		// Lazily fetches the fragment, so callers never receive null from this getter.
		if (listFragment == null) {
			AppLog.logTrace("List fragment is not initialized.");
			listFragment = DealerListFragment.getInstance();
		}
		return listFragment;
	}

	public DealerMapFragment getMapFragment() {
		if (mapFragment == null) {
			AppLog.logTrace("Map fragment is not initialized.");
			mapFragment = DealerMapFragment.getInstance();
		}
		return mapFragment;
	}
}
