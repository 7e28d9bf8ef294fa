/*
 * Lists vehicle alert records for the current VIN and login email, read from the app's content
 * provider through an AsyncQueryHandler and shown with a cursor adapter. The selected tab in
 * displayMode picks the URI, projection and sort order in reloadData. It also serves as the query
 * token, so onQueryComplete drops results for a tab the user has left. Each delivered cursor is
 * bound to the adapter and wrapped in dataCursor, which onItemClick reads to open the detail map
 * screen for the tapped row. onCreate builds everything and sets dataLoaded, onResume reloads
 * while that flag is set, and onPause clears it.
 */
package com.belretec.kmatelematicsapp.ui.mycarzone;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.ui.BaseListActivity;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.WRButton;
import com.belretec.kmatelematicsapp.ui.widget.WRTextView;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;
import com.belretec.kmatelematicsapp.utils.DateFormatter;
import com.belretec.kmatelematicsapp.utils.AppLog;

public class MyCarZoneActivity extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CommonUITitleBar.OnTitleBarButtonClickListener {

	private CarZoneAdapter adapter;
	private ContentResolver contentResolver;

	private CarZoneQueryHandler queryHandler;
	/**
	 * Set in onResume and zeroed in onPause; title bar presses are ignored unless the screen has
	 * been resumed for more than 500 ms.
	 */
	private long resumeTime;

	private WRButton showAllButton, geofenceButton, curfewButton, speedButton;
	/**
	 * Tab ids double as AsyncQueryHandler tokens and are saved as displayMode across a state
	 * restore.
	 */
	private final int TAB_ALL = 0;
	private final int TAB_CURFEW = 1;
	private final int TAB_SPEED = 2;
	private final int TAB_GEOFENCE = 3;
	/**
	 * Column order matters: the adapter and onItemClick read _id at 0, type at 1, the time at 3
	 * and max_speed at 5 by index.
	 */
	private final String[] PROJECTION_ALL = new String[] { "_id", "type", "vin", "start_time", "start_date", "max_speed", "email_id"
	};

	private final String[] PROJECTION_GEOFENCE = new String[] { "_id", "type", "vin", "start_time", "start_date"
	};

	/**
	 * Curfew rows carry first_time in place of start_time, so index 3 still holds the row's time,
	 * and the curfew sort uses first_time.
	 */
	private final String[] PROJECTION_CURFEW = new String[] { "_id", "type", "vin", "first_time", "start_date"
	};

	/**
	 * Row type values read from column 1; they pick the icon, the label and the detail URI.
	 */
	private final int TYPE_DEFAULT = 0;
	private final int TYPE_CURFEW_ALERT = 1;
	private final int TYPE_SPEED_ALERT = 2;
	private final int TYPE_GEOFENCE_ALERT = 3;
	private final int TYPE_EXTRA_4 = 4;
	private final int TYPE_EXTRA_5 = 5;

	private int displayMode = 0;
	/**
	 * Wraps the latest delivered cursor for position lookups in onItemClick; it is closed and
	 * replaced on every result for the current tab and closed in onDestroy.
	 */
	private DetailCursor dataCursor = null;

	private void setTitleBar(int nTitleID) {
		CommonUITitleBar titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);
		titleBar.setType(514);
		titleBar.setOnTitleBarButtonClickListener(this);
		titleBar.setTitle(getString(nTitleID));
	}

	/**
	 * Any type other than curfew or speed, including geofence and unknown values, gets the
	 * geofence label.
	 */
	private void setAlertText(WRTextView textView, int type) {
		switch (type) {
		case TYPE_CURFEW_ALERT:
			textView.setText(R.string.curfew_limit);
			break;
		case TYPE_SPEED_ALERT:
			textView.setText(R.string.speed_alert);
			break;
		default:
			textView.setText(R.string.geofence_alert);
			break;
		}
	}

	DateFormatter dateFormatter = null;

	/**
	 * Starts from the curfew icon, so unknown types share it; only speed and geofence override it.
	 */
	private int getAlertIcon(int type) {
		int iconId = R.drawable.iocn_curfew_limit_alert;
		switch (type) {
		case TYPE_SPEED_ALERT:
			iconId = R.drawable.iocn_speed_limit_alert;
			break;
		case TYPE_GEOFENCE_ALERT:
			iconId = R.drawable.iocn_geofence_alert;
			break;
		default:
			break;
		}

		return iconId;
	}

	private boolean naviAvailable = false;

	/**
	 * When getGenType returns 10, the result is whether the application's device gen type is 0.
	 * Otherwise the navi_available column of the vehicle_huinfo row for the current VIN decides,
	 * with 1 meaning available and no row meaning not available. Only this second path opens a
	 * cursor to close.
	 */
	private boolean isNaviAvailable() {	
		Cursor cursor = null;
		boolean navi = false;
		
		if(EngineDataManager.getInstance().getGenType() == 10)
		{
			navi = (KMATelematicsApplication.getInstance().getDeviceGenType() == 0)?true:false;
		}
		else
		{
			cursor = getContentResolver().query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_huinfo"), new String[] { "navi_available" }, "vin=?", new String[] { EngineDataManager.getInstance().getVin() }, null);
			navi = cursor.moveToFirst() ? (cursor.getInt(0) == 1 ? true : false) : false;		
		}
		
		if (cursor != null)
			cursor.close();
		return navi;
	}

	private boolean dataLoaded = false;

	private void updateTabSelection() {
		// update tab states

		showAllButton.setSelected(displayMode == TAB_ALL);
		geofenceButton.setSelected(displayMode == TAB_GEOFENCE);
		curfewButton.setSelected(displayMode == TAB_CURFEW);
		speedButton.setSelected(displayMode == TAB_SPEED);
	}

	/**
	 * Every tab filters by the current VIN and the auto-login email. The query runs off the UI
	 * thread with the tab id as its token, and geofence rows use a projection without max_speed.
	 */
	private void reloadData() {
		String where = "vin=? AND email_id=?";
		String[] arr = { EngineDataManager.getInstance().getVin(), speedFormatter.getAutoLoginEmail() };
		switch (displayMode) {
		case TAB_ALL: {
			// Without navigation the all-tab view queries a separate no_navi path.
			Uri uri = naviAvailable ? Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/all") : Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/all/no_navi");
			String sortOrder = "start_time desc";
			queryHandler.startQuery(displayMode, null, uri, PROJECTION_ALL, where, arr, sortOrder);
			break;
		}
		case TAB_CURFEW: {
			Uri uri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/curfew");
			String sortOrder = "first_time desc";
			queryHandler.startQuery(displayMode, null, uri, PROJECTION_CURFEW, where, arr, sortOrder);
			break;
		}
		case TAB_SPEED: {
			Uri uri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/speed");
			String sortOrder = "start_time desc";
			queryHandler.startQuery(displayMode, null, uri, PROJECTION_ALL, where, arr, sortOrder);
			break;
		}
		case TAB_GEOFENCE: {
			Uri uri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/geofence");
			String sortOrder = "start_time desc";
			queryHandler.startQuery(displayMode, null, uri, PROJECTION_GEOFENCE, where, arr, sortOrder);
			break;
		}
		}
	}

	@Override
	public void onTitleBarButtonClick(int buttonId) {
		switch (buttonId) {

		case 2:
			// Go to HomeActivity
			if (resumeTime > 0 && (System.currentTimeMillis() - resumeTime > 500)) {
				Intent intent = new Intent(MyCarZoneActivity.this, HomeActivity.class);
				// CLEAR_TOP returns to an existing HomeActivity by removing the activities above
				// it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		case 512:
			// close activity
			if (resumeTime > 0 && (System.currentTimeMillis() - resumeTime > 500))
				finish();
			break;
		}
	}

	long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		// Taps within 500 ms of the previous tap are dropped; lastClickTime is shared with
		// onItemClick, so the two debounce each other.
		if (lastClickTime > 0 && (System.currentTimeMillis() - lastClickTime < 500)) {
			return;
		}
		lastClickTime = System.currentTimeMillis();
		switch (v.getId()) {
		case R.id.btn_show_all:
			if (displayMode != TAB_ALL) {
				// The pending query is cancelled before displayMode changes, because the token to
				// cancel is the old tab id.
				queryHandler.cancelOperation(displayMode);
				displayMode = TAB_ALL;
				reloadData();
			}
			break;
		case R.id.btn_geofence:
			if (displayMode != TAB_GEOFENCE) {
				queryHandler.cancelOperation(displayMode);
				displayMode = TAB_GEOFENCE;
				reloadData();
			}

			break;
		case R.id.btn_curfew:
			if (displayMode != TAB_CURFEW) {
				queryHandler.cancelOperation(displayMode);
				displayMode = TAB_CURFEW;
				reloadData();
			}
			break;
		case R.id.btn_speed:
			if (displayMode != TAB_SPEED) {
				queryHandler.cancelOperation(displayMode);
				displayMode = TAB_SPEED;
				reloadData();
			}
			break;
		}
		// Runs even when the tab did not change, so the selection state is set again.
		updateTabSelection();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the LockScreen is on, then finish the activity.
		if (KMATelematicsApplication.getInstance().isLockScreenOn()) {
			finish();
		} else {
			setContentView(R.layout.my_car_zone_activity);
			// Registered with the application here and removed in onDestroy.
			KMATelematicsApplication.getInstance().addActivity(this);

			setTitleBar(R.string.title_my_car_zone);

			showAllButton = (WRButton) findViewById(R.id.btn_show_all);
			geofenceButton = (WRButton) findViewById(R.id.btn_geofence);
			curfewButton = (WRButton) findViewById(R.id.btn_curfew);
			speedButton = (WRButton) findViewById(R.id.btn_speed);
			// The geofence button gets its click listener in onResume, and only when navigation is
			// available.
			showAllButton.setOnClickListener(this);
			curfewButton.setOnClickListener(this);
			speedButton.setOnClickListener(this);

			adapter = new CarZoneAdapter(this);

			setListAdapter(adapter);

			getListView().setOnScrollListener(adapter);

			getListView().setOnItemClickListener(this); 

			dateFormatter = new DateFormatter();
			speedFormatter = new SpeedFormatter();

			contentResolver = getContentResolver();
			queryHandler = new CarZoneQueryHandler(contentResolver);

			// Without navigation the Geofence tab is hidden in onResume.
			naviAvailable = isNaviAvailable();

			// Lets the first onResume issue the initial query.
			dataLoaded = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataCursor != null) {
			dataCursor.close();
		}
		// Unregister this activity from the application.
		KMATelematicsApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (lastClickTime > 0 && (System.currentTimeMillis() - lastClickTime < 500)) {
			return;
		}
		lastClickTime = System.currentTimeMillis();

		// moveToPosition fails for an out-of-range position, so such clicks do nothing. The type
		// in column 1 picks the path and the _id in column 0 is appended, so a speed row with _id
		// 7 becomes .../mycarzone/speed/7; types 0, 4, 5 and any others leave uri null and open
		// nothing.
		if (dataCursor != null && dataCursor.moveToPosition(position)) {
			Uri uri = null;
			final int type = dataCursor.getInt(1);
			switch (type) {
			case TYPE_GEOFENCE_ALERT: {
				uri = Uri.withAppendedPath(Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/geofence"), String.valueOf(dataCursor.getInt(0)));
				break;
			}
			case TYPE_SPEED_ALERT: {
				uri = Uri.withAppendedPath(Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/speed"), String.valueOf(dataCursor.getInt(0)));
				break;
			}
			case TYPE_CURFEW_ALERT: {
				uri = Uri.withAppendedPath(Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/curfew"), String.valueOf(dataCursor.getInt(0)));
				break;
			}
			}

			if (uri != null) {
				Intent intent = new Intent(this, MyCarZoneDetailMapActivity.class);
				AppLog.logDetail("MyCarZoneActivity::onItemClick##data Uri" + uri);
				// The detail screen receives the Uri itself as a Parcelable extra under
				// DETAILS_MODE.
				intent.putExtra("DETAILS_MODE", uri);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// With resumeTime at zero, title bar presses are ignored until the next resume; with
		// dataLoaded cleared, a later onResume does not query again on its own.
		resumeTime = 0;
		dataLoaded = false;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// This runs after onCreate, so the saved flag replaces the naviAvailable value just read
		// from the provider.
		displayMode = savedInstanceState.getInt("displayMode");
		naviAvailable = savedInstanceState.getBoolean("naviAvailable");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Makes sure the formatter exists before reloadData and bindView use it.
		if (speedFormatter == null)
			speedFormatter = new SpeedFormatter();

		resumeTime = System.currentTimeMillis();
		((KMATelematicsApplication) getApplication()).checkLoginStatusValidity();

		if (dataLoaded) {
			updateTabSelection();
			reloadData();
		}

		if (naviAvailable == false) {
			// With geofence hidden, speed takes the tab03 selector background in place of tab02.
			geofenceButton.setVisibility(View.GONE);
			speedButton.setBackgroundResource(R.drawable.btn_tab03_selector);
		} else {
			geofenceButton.setVisibility(View.VISIBLE);
			geofenceButton.setOnClickListener(this);
			speedButton.setBackgroundResource(R.drawable.btn_tab02_selector);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("displayMode", displayMode);
		outState.putBoolean("naviAvailable", naviAvailable);
	}

	/**
	 * Runs provider queries on a worker thread and delivers results to onQueryComplete on the
	 * thread that created it, here the UI thread.
	 */
	class CarZoneQueryHandler extends AsyncQueryHandler {
		public CarZoneQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// Only results for the currently shown tab are applied
			if (token == displayMode) {
				// The previous wrapper is closed before any new result is applied, including an
				// empty one.
				if (dataCursor != null) {
					dataCursor.close();
					dataCursor = null;
				}

				if (cursor != null && cursor.getCount() > 0) {
					// The same cursor goes to both the wrapper and the adapter, so positions in
					// the list match positions in dataCursor.
					dataCursor = new DetailCursor(cursor);

					MyCarZoneActivity.this.adapter.changeCursor(cursor);
					findViewById(R.id.txt_no_data).setVisibility(View.GONE);
					findViewById(android.R.id.list).setVisibility(View.VISIBLE);

					// Each fresh result scrolls the list back to the top.
					getListView().smoothScrollToPosition(0);

				} else {
					MyCarZoneActivity.this.adapter.changeCursor(null);
					findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);

					findViewById(android.R.id.list).setVisibility(View.GONE);

					// An empty cursor is closed here because neither the adapter nor dataCursor
					// keeps it.
					if (cursor != null)
						cursor.close();

				}
			}
		}
	}

	/**
	 * Inflates item_mycar_zone for each row and starts with no cursor; rows arrive through
	 * changeCursor in onQueryComplete. The scroll callbacks do nothing and the section methods
	 * report no sections.
	 */
	public final class CarZoneAdapter extends ResourceCursorAdapter implements AbsListView.OnScrollListener, SectionIndexer {

		public CarZoneAdapter(Context context) {
			super(context, R.layout.item_mycar_zone, null, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// Column 3 is start_time or first_time, depending on the tab's projection, and gives
			// the date line.
			int type = cursor.getInt(1);
			ImageView imageView = (ImageView) view.findViewById(R.id.icon_violoation);
			imageView.setImageResource(getAlertIcon(type));
			WRTextView textView = (WRTextView) view.findViewById(R.id.txt_violoation);
			MyCarZoneActivity.this.setAlertText(textView, type);

			DateFormatter dateFormatter = new DateFormatter();
			TextView timeView = (TextView) view.findViewById(R.id.txt_violation_time);
			String dateStr = dateFormatter.formatDateOnly(cursor.getString(3));
			timeView.setText(dateStr);

			TextView descView = (TextView) view.findViewById(R.id.txt_violation_desc);
			// Speed rows show the decrypted max_speed from column 5, formatted as a speed; other
			// rows show the time of day from column 3 using the activity's formatter.
			if (type == TYPE_SPEED_ALERT) {
				String speed = speedFormatter.decryptValue(cursor.getString(5));
				dateStr = speedFormatter.formatSpeed(speed, MyCarZoneActivity.this);
			} else {
				dateStr = MyCarZoneActivity.this.dateFormatter.formatTimeOnly(cursor.getString(3));
			}
			descView.setText(dateStr);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public int getPositionForSection(int section) {
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return null;
		}
	}

	/**
	 * Created in onCreate and again in onResume if null; it supplies the login email for queries
	 * and decrypts and formats speeds.
	 */
	private SpeedFormatter speedFormatter = null;
}
