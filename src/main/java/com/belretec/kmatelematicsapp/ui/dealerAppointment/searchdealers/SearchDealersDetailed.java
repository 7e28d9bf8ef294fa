/*
 * Detail screen for one dealer. It reads the dealer's name, address, phone, dealer code and
 * coordinates from the launching intent and shows them beside a non-interactive map preview with a
 * marker at the dealer's position. From here the user can call the dealer, open directions in the
 * maps app, or pick a reason and request an appointment through the base class. The three reason
 * buttons work as a single-choice group that sets requestType, and the request button is enabled
 * only once a reason is chosen. Calling needs CALL_PHONE and directions needs
 * ACCESS_FINE_LOCATION; when a permission is missing, it is requested with code 159 or 244, and
 * onRequestPermissionsResult resumes the action. onCreate must run initViews before initMap,
 * because the map callback reads dealerPosition.
 */
package com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.MapInfoWindowAdapter;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.ui.widget.WRButton;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.PhoneNumberFormatter;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;

public class SearchDealersDetailed extends DealersBaseActivity
		implements ActivityCompat.OnRequestPermissionsResultCallback, OnClickListener, OnMapReadyCallback,
		CommonUITitleBar.OnTitleBarButtonClickListener {

	public CommonUITitleBar titleBar;
	public TextView nameText;
	public TextView addressText;
	public TextView phoneText;
	private Double mileage = null;
	public GoogleMap googleMap;
	public SupportMapFragment mapFragment;
	SpeedFormatter locationHelper;
	private LatLng dealerPosition;
	private ImageButton callButton;
	private ImageButton mapButton;
	private WRButton vehicleRepairButton;
	private WRButton maintenanceButton;
	private WRButton otherButton;
	public Button requestButton;
	/**
	 * Stays "" if the intent has no dealer_code extra.
	 */
	private String dealerCode = "";
	/**
	 * Stays "" until a reason button is clicked, and requestAppointment treats an empty value as
	 * no reason chosen.
	 */
	private String requestType = "";

	/**
	 * Builds a new dialog on every call. Its OK button has no click listener, and its dismiss
	 * listener does nothing.
	 */
	private void showErrorDialog(int resId) {

		PopupDialog dialog;
		dialog = new PopupDialog(this);
		dialog.setMessageResource(resId);
		dialog.setIcon(R.drawable.popup_icon_exclamation);
		dialog.setNeutralButton(R.string.txt_ok, null);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		dialog.show();
	}

	/**
	 * getMapAsync calls onMapReady later. The touch listener returns true, so it consumes every
	 * touch on the map view and keeps the preview static.
	 */
	private void initMap() {

		this.mapFragment = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapview));
		this.mapFragment.getMapAsync(this);
		this.mapFragment.getView().setClickable(false);
		this.mapFragment.getView().setFocusable(false);
		this.mapFragment.getView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});
	}

	/**
	 * With a last known location, this builds a driving-directions URL from the current position
	 * to the dealer. Without one, it builds a query URL centred on the dealer at zoom 14. For
	 * example, a position of (1.0,2.0) and a dealer at (3.0,4.0) give saddr=1.0,2.0&daddr=3.0,4.0.
	 */
	private void openDirections() {

		Location mLastKnownLocation = locationHelper
				.getLastKnownLocation(getApplicationContext());
		String pathFinder = "";
		if (mLastKnownLocation != null) {
			LatLng mMyPosition = new LatLng(mLastKnownLocation.getLatitude(),
					mLastKnownLocation.getLongitude());

			if (mMyPosition == null || dealerPosition == null) {
				AppLog.logDetail(" mMyPosition " + mMyPosition
						+ " mCarPosition " + dealerPosition);

				return;
			}

			pathFinder = "http://maps.google.com/maps?f=d&saddr="
					+ String.valueOf(mMyPosition.latitude) + ","
					+ String.valueOf(mMyPosition.longitude) + "&daddr="
					+ String.valueOf(dealerPosition.latitude) + ","
					+ String.valueOf(dealerPosition.longitude) + "&dirflg=d";
			AppLog.logDetail("DetailLocationActivity pathFinder : "
					+ pathFinder);
		} else {
			pathFinder = "http://maps.google.com/maps?q="
					+ String.valueOf(dealerPosition.latitude) + ","
					+ String.valueOf(dealerPosition.longitude) + "&z=14.0";
		}

		if (pathFinder.isEmpty() || pathFinder.equals("")) {
			return;
		}

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(pathFinder));
			// Setting the class name aims the intent at the maps app. If that app is absent,
			// startActivity throws, and the catch below logs the error.
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			startActivity(intent);
		} catch (Exception ex) {
			AppLog.logDetail("DetailLocationActivity pathFinder Exception : "
					+ ex);
		}
	}

	public CameraPosition buildCameraPosition(LatLng target, float zoom,
			float tilt) {

		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(target).zoom(zoom).tilt(tilt).build();
		return cameraPosition;
	}

	/**
	 * Keeps only the ASCII digits 0 to 9, and returns null or an empty string unchanged. For
	 * example, "+1 (20) 3-4" becomes "12034".
	 */
	public String digitsOnly(String str) {

		if (str != null && str.length() > 0) {
			final int strLength = str.length();
			final StringBuilder sb = new StringBuilder(strLength);
			for (int i = 0; i < strLength; ++i) {
				final char ch = str.charAt(i);
				if (ch >= '0' && ch <= '9') {
					sb.append(ch);
				}
			}
			str = sb.toString();
		}
		return str;
	}

	@Override
	public void onMapReady(GoogleMap map) {

		// Gestures, controls and the toolbar are all turned off, so the map works only as a static
		// preview.
		this.googleMap = map;
		this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		this.googleMap.getUiSettings().setAllGesturesEnabled(false);
		this.googleMap.getUiSettings().setZoomControlsEnabled(false);
		this.googleMap.getUiSettings().setMapToolbarEnabled(false);
		this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
			}
		});

		if (this.dealerPosition != null) {
			BitmapDescriptor icon = BitmapDescriptorFactory
					.fromResource(R.drawable.position_icon_red);
			MarkerOptions mo = new MarkerOptions()
					.title(getIntent().getStringExtra("name"))
					.position(this.dealerPosition).icon(icon);
			Marker marker = this.googleMap.addMarker(mo);
			MapInfoWindowAdapter adapter = new MapInfoWindowAdapter(this);
			Drawable drawable = DeviceUtils.getDrawable(
					R.drawable.position_icon_red, this);
			// Integer division rounds the half down. For example, an icon 45 px tall gives a top
			// padding of 45 + 22 = 67.
			int myHeight = drawable.getIntrinsicHeight();
			this.googleMap.setInfoWindowAdapter(adapter);
			// Top padding keeps the marker's info window on screen
			this.googleMap.setPadding(0, myHeight + myHeight / 2, 0, 0);

			// The info window opens right away through MapInfoWindowAdapter, and the camera
			// centres on the dealer at zoom 16 with no tilt.
			marker.showInfoWindow();
			this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(this
					.buildCameraPosition(this.dealerPosition, 16.0f, 0)));
		}
	}

	public void onReasonSelected(WRButton button) {

		// All three buttons are cleared first, so at most one reason is selected. The string set
		// here is what requestAppointment sends as the request type.
		this.vehicleRepairButton.setSelected(false);
		this.otherButton.setSelected(false);
		this.maintenanceButton.setSelected(false);
		switch (button.getId()) {
		case R.id.btn_vehicle_repair:
			this.vehicleRepairButton.setSelected(true);
			requestType = "Vehicle Repair";
			break;
		case R.id.btn_other:
			this.otherButton.setSelected(true);
			requestType = "Other";
			break;
		case R.id.btn_maintenance:
			this.maintenanceButton.setSelected(true);
			requestType = "Maintenance";
			break;
		}
		this.requestButton
				.setEnabled(this.vehicleRepairButton.isSelected()
						|| this.maintenanceButton.isSelected()
						|| this.otherButton.isSelected());
	}

	@Override
	public void onTitleBarButtonClick(int button) {
		// Code 512 only finishes this screen. Code 2 returns to HomeActivity with CLEAR_TOP and
		// then finishes.
		switch (button) {
		case 512:
			finish();
			break;

		case 2:
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * Must run after setContentView, because it looks up views by id. Every extra is optional
	 * except latitude and longitude, which are parsed without a check, so Double.valueOf throws if
	 * either is missing or not numeric.
	 */
	public void initViews() {

		this.titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);

		this.nameText = (TextView) findViewById(R.id.dealer_name);
		this.addressText = (TextView) findViewById(R.id.dealer_address);
		this.phoneText = (TextView) findViewById(R.id.dealer_phone);

		this.callButton = (ImageButton) findViewById(R.id.btn_call);
		this.callButton.setOnClickListener(this);

		this.requestButton = (WRButton) findViewById(R.id.btn_request_appointment);
		this.requestButton.setEnabled(false);
		this.requestButton.setOnClickListener(this);

		this.titleBar.setType(514);
		this.titleBar.setOnTitleBarButtonClickListener(this);
		this.titleBar.setTitle(getString(R.string.sdealers_title));

		this.vehicleRepairButton = (WRButton) findViewById(R.id.btn_vehicle_repair);
		this.vehicleRepairButton.setOnClickListener(this);

		this.maintenanceButton = (WRButton) findViewById(R.id.btn_maintenance);
		this.maintenanceButton.setOnClickListener(this);

		this.otherButton = (WRButton) findViewById(R.id.btn_other);
		this.otherButton.setOnClickListener(this);

		this.locationHelper = new SpeedFormatter();

		Intent intent = getIntent();

		if (intent != null) {
			if (intent.hasExtra("name"))
				this.nameText.setText(intent.getStringExtra("name"));
			if (intent.hasExtra("address"))
				this.addressText.setText(intent.getStringExtra("address"));
			if (intent.hasExtra("phone"))
				this.phoneText.setText(PhoneNumberFormatter.formatPhone(digitsOnly(intent.getStringExtra("phone"))));
			if (intent.hasExtra("mileage"))
				this.mileage = intent.getDoubleExtra("mileage", 0);
			if (intent.hasExtra("dealer_code"))
				this.dealerCode = intent.getStringExtra("dealer_code");
			String lat = getIntent().getStringExtra("latitude");
			String lng = getIntent().getStringExtra("longitude");
			this.dealerPosition = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
		}

		AppLog.logDetail("TAGmMode : ");

		this.mapButton = (ImageButton) findViewById(R.id.btn_view_map);
		this.mapButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without the location permission, this only requests it with code 244.
				// openDirections then runs from onRequestPermissionsResult once the permission is
				// granted.
				if (ActivityCompat.checkSelfPermission(SearchDealersDetailed.this,
						Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

					ActivityCompat.requestPermissions(SearchDealersDetailed.this,
							new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 244);
				} else {
					openDirections();
				}
			}
		});
		((View) findViewById(R.id.map_frame)).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				AppLog.logDetail("<>map touched");
				return true;
			}
		});

		((View) findViewById(R.id.map_frame_mask)).bringToFront();

		((View) findViewById(R.id.map_frame_mask)).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				AppLog.logDetail("<>map touched");
				return true;
			}
		});
	}

	/**
	 * Uses the phone text as displayed, and shows an error dialog when it is empty. On API 23 and
	 * above, a missing CALL_PHONE permission is requested with code 159, and the result handler
	 * calls this method again. Below API 23, the permission is granted at install, so the call
	 * starts directly.
	 */
	public void callDealer() {

		if (!phoneText.getText().toString().isEmpty()) {
			Intent callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + phoneText.getText()));
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if (Build.VERSION.SDK_INT >= 23) {
				if (ActivityCompat
						.checkSelfPermission(SearchDealersDetailed.this,
								Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat
							.requestPermissions(
									SearchDealersDetailed.this,
									new String[] { Manifest.permission.CALL_PHONE },
									159);

				} else {
					try {
						startActivity(callIntent);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else {
				try {
					startActivity(callIntent);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else {
			this.showErrorDialog(R.string.message_no_number);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		// requestType is "" until a reason is chosen, but the button stays disabled until then as
		// well.
		case R.id.btn_request_appointment:
			requestAppointment(requestType, dealerCode);
			break;

		case R.id.btn_call:
			this.callDealer();
			break;

		case R.id.btn_vehicle_repair:
			this.onReasonSelected(this.vehicleRepairButton);
			break;

		case R.id.btn_other:
			this.onReasonSelected(this.otherButton);
			break;

		case R.id.btn_maintenance:
			this.onReasonSelected(this.maintenanceButton);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dealers_search_detailed);
		this.initViews();
		this.initMap();

	}

	@TargetApi(23)
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only the first result is checked, since each request asks for a single permission. If
		// code 159 is denied, nothing happens. If code 244 is denied, a dialog opens that leads to
		// the app settings.
		switch (requestCode) {
			case 159: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					callDealer();
				}
				break;
			}
			case 244:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openDirections();
				}
				else {
					locationHelper.showAppSettingsDialog((Context) this, R.string.location_permissions_required);
				}
				break;
		}
	}
}
