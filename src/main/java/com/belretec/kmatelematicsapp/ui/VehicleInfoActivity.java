/*
 * When the screen opens, onCreate makes this activity the engine's single vehicle-info listener,
 * shows one wait dialog and sends four requests. Each answer comes into its own onNotification
 * method, which shows an error through the shared errorDialog or renders its entity into one
 * TextView. The first answer to arrive, whether it succeeds or fails, removes the wait dialog, and
 * the later answers fill in while the screen can already be used. The three score answers share
 * one TextView, which is rebuilt from tripLines each time one of them arrives. onDestroy
 * unregisters the listener.
 */
package com.belretec.kmatelematicsapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.NotificationType;
import com.belretec.kmatelematicsapp.engine.ResultType;
import com.belretec.kmatelematicsapp.engine.generated.EntityMntInfoGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityMntSumGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityMntSumInfoGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityRecmServiceInfoGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityScoreGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityScoreGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityScoresGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityStringArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleHealthGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleHealthReportGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleHealthReportGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleOverviewGP;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.AppLog;

/**
 * Shows the chosen vehicle's overview, health report, maintenance info and trip scores as text.
 * All four are requested when the screen opens; the answers (700 overview, 701 health,
 * 702 maintenance, 703-705 latest/monthly/lifetime score) arrive through OnVehicleInfoListener.
 */
public class VehicleInfoActivity extends BaseActivity implements
		EngineDataManager.OnVehicleInfoListener, CommonUITitleBar.OnTitleBarButtonClickListener {

	private CommonUITitleBar titleBar;
	private TextView overviewText;
	private TextView healthText;
	private TextView maintenanceText;
	private TextView tripText;

	/**
	 * One line per score notification, indexed by type - 703 (latest, monthly, lifetime).
	 */
	private final String[] tripLines = new String[3];

	/**
	 * One error dialog at a time, so several failed answers do not stack dialogs.
	 */
	private PopupDialog errorDialog = null;

	/**
	 * A missing value is shown as "-", so a format argument never reads "null". Any other value
	 * uses its toString.
	 */
	private static String text(Object value) {
		return value == null ? "-" : value.toString();
	}

	/**
	 * Wires the title bar, with type 514, so that its button presses arrive in
	 * onTitleBarButtonClick.
	 */
	private void setupTitleBar(String pTitle) {
		this.titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);
		this.titleBar.setType(514);
		this.titleBar.setOnTitleBarButtonClickListener(this);
		this.titleBar.setTitle(pTitle);
	}

	/**
	 * Returns true when the answer is an error, after showing it.
	 */
	private boolean showErrorIfFailed(ResultType errResult) {
		// The wait dialog is hidden on every answer, error or not. So the first of the four
		// answers to come in ends the wait for all of them.
		hideWaitDialog();
		if (errResult.getValue() == ResultType.NoError) {
			return false;
		}
		// A new dialog is made only when none is showing. While one is up, later errors are
		// dropped rather than queued, so only the first error's message is seen.
		if (errorDialog == null || !errorDialog.isShowing()) {
			errorDialog = new PopupDialog(this);
			errorDialog.showErrorMessage(errResult.getValue());
			errorDialog.setNeutralButton(R.string.txt_ok, null);
			errorDialog.show();
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_info_activity);
		setupTitleBar(getString(R.string.title_vehicle_info));

		overviewText = (TextView) findViewById(R.id.txt_vehicle_overview);
		healthText = (TextView) findViewById(R.id.txt_vehicle_health);
		maintenanceText = (TextView) findViewById(R.id.txt_vehicle_maintenance);
		tripText = (TextView) findViewById(R.id.txt_vehicle_trip);

		// The listener is set before the requests so that no answer is missed.
		EngineDataManager engineDataManager = EngineDataManager.getInstance();
		engineDataManager.setVehicleInfoListener(this);
		// One wait dialog covers all four requests. fetchSafetyScore is the only score request
		// made here, and the three score notifications that onNotificationTrip handles follow from
		// it.
		showWaitDialog(0);
		engineDataManager.fetchVehicleInfo();
		engineDataManager.fetchVehicleHealth();
		engineDataManager.fetchMaintenanceInfo();
		engineDataManager.fetchSafetyScore();
	}

	@Override
	protected void onDestroy() {
		// The listener is cleared so that the engine no longer points at this activity. The wait
		// dialog is hidden because no answer may have come in to hide it.
		EngineDataManager.getInstance().setVehicleInfoListener(null);
		hideWaitDialog();
		super.onDestroy();
	}

	@Override
	public void onTitleBarButtonClick(int pButtonID) {
		// Button 512 closes only this screen. Button 2 brings up HomeActivity, where CLEAR_TOP
		// finishes the screens above an existing Home, and then finishes this screen as well.
		switch (pButtonID) {
		case 512:
			finish();
			break;
		case 2: {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onNotificationOverView(NotificationType type, ResultType errResult,
			EntityVehicleOverviewGP entityVehicleOverview) {
		AppLog.logDetail("VehicleInfoActivity::onNotificationOverView : " + errResult.getValue());
		if (showErrorIfFailed(errResult)) {
			return;
		}
		// The first line is formatted from mileage, DTC count and DTC date. The maintenance
		// summary adds its description and one line per summary entry, and it is skipped entirely
		// when absent.
		StringBuilder text = new StringBuilder(getString(R.string.vehicle_info_overview_text,
				text(entityVehicleOverview.getMileage()), text(entityVehicleOverview.getDtcCount()),
				text(entityVehicleOverview.getDtcDate())));
		EntityMntSumGP summary = entityVehicleOverview.getMntSummary();
		if (summary != null) {
			text.append('\n').append(text(summary.getMntDesc()));
			EntityMntSumInfoGPArray infoList = summary.getMntSumInfoList();
			// The null check sits in the loop condition, so a missing list adds no lines instead
			// of throwing. The other list loops in this class use the same pattern.
			for (int i = 0; infoList != null && i < infoList.size(); i++) {
				text.append('\n').append(getString(R.string.vehicle_info_mnt_summary,
						text(infoList.get(i).getMileage()), text(infoList.get(i).getStatus())));
			}
		}
		overviewText.setText(text);
	}

	@Override
	public void onNotificationHealth(NotificationType type, ResultType errResult,
			EntityVehicleHealthGP entityVehicleHealth) {
		AppLog.logDetail("VehicleInfoActivity::onNotificationHealth : " + errResult.getValue());
		if (showErrorIfFailed(errResult)) {
			return;
		}
		// Builds the report date first, then one line per system with its ID and status, each
		// followed by that system's DTC descriptions indented by two spaces.
		StringBuilder text = new StringBuilder(getString(R.string.vehicle_info_health_date,
				text(entityVehicleHealth.getDtcDate())));
		EntityVehicleHealthReportGPArray reports = entityVehicleHealth.getHealthReport();
		for (int i = 0; reports != null && i < reports.size(); i++) {
			EntityVehicleHealthReportGP report = reports.get(i);
			text.append('\n').append(getString(R.string.vehicle_info_health_system,
					text(report.getSystemID()), text(report.getSystemStatus())));
			EntityStringArray dtcDesc = report.getDtcDesc();
			for (int j = 0; dtcDesc != null && j < dtcDesc.size(); j++) {
				text.append("\n  ").append(dtcDesc.get(j));
			}
		}
		healthText.setText(text);
	}

	@Override
	public void onNotificationMaintenance(NotificationType type, ResultType errResult,
			EntityMntInfoGP entityMntInfoGP) {
		AppLog.logDetail("VehicleInfoActivity::onNotificationMaintenance : " + errResult.getValue());
		if (showErrorIfFailed(errResult)) {
			return;
		}
		// Seven maintenance values go through text() into one format string. Each recommended
		// service name then follows on its own line.
		StringBuilder text = new StringBuilder(getString(R.string.vehicle_info_maintenance_text,
				text(entityMntInfoGP.getStatus()), text(entityMntInfoGP.getMntDate()),
				text(entityMntInfoGP.getMntMileage()), text(entityMntInfoGP.getMntPlace()),
				text(entityMntInfoGP.getMntNotes()), text(entityMntInfoGP.getIntervalMileage()),
				text(entityMntInfoGP.getMileage())));
		EntityRecmServiceInfoGPArray services = entityMntInfoGP.getRecmService();
		for (int i = 0; services != null && i < services.size(); i++) {
			text.append('\n').append(getString(R.string.vehicle_info_recm_service,
					text(services.get(i).getRecmServiceNm())));
		}
		maintenanceText.setText(text);
	}

	@Override
	public void onNotificationTrip(NotificationType type, ResultType errResult,
			EntityScoresGP entityScores) {
		AppLog.logDetail("VehicleInfoActivity::onNotificationTrip : " + type.getValue() + " " + errResult.getValue());
		// Maps the notification type to a slot. With the 703 base named at tripLines, a 704 answer
		// gives 704 - 703 = 1, the monthly slot. Any type outside 0..2 is dropped.
		int index = type.getValue() - NotificationType.VehicleInfoLatestSafetyScore;
		// The error check runs first, so an error is shown even for an out-of-range type. The
		// range test then guards both the tripLines index and the same index into the period
		// array.
		if (showErrorIfFailed(errResult) || index < 0 || index >= tripLines.length) {
			return;
		}
		// The period label is read at the same index, so the resource array must keep the order
		// latest, monthly, lifetime.
		String period = getResources().getStringArray(R.array.vehicle_info_score_periods)[index];
		StringBuilder text = new StringBuilder();
		EntityScoreGPArray scoreList = entityScores.getScoreList();
		for (int i = 0; scoreList != null && i < scoreList.size(); i++) {
			EntityScoreGP score = scoreList.get(i);
			// A newline goes only between entries, so a slot never ends in a blank line.
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(getString(R.string.vehicle_info_score_text, period, text(score.getScoreType()),
					text(score.getScore()), text(score.getMileage()), text(score.getAverageSpeed()),
					text(score.getAverageAccl())));
		}
		// Storing by slot and rebuilding from all three keeps the display in the order latest,
		// monthly, lifetime, whatever order the answers arrive in. A repeated answer replaces its
		// own slot rather than adding lines.
		tripLines[index] = text.toString();

		StringBuilder all = new StringBuilder();
		for (String line : tripLines) {
			// Slots that are unfilled or empty are skipped, so an answer whose score list is empty
			// leaves no blank line.
			if (line != null && line.length() > 0) {
				if (all.length() > 0) {
					all.append('\n');
				}
				all.append(line);
			}
		}
		tripText.setText(all);
	}
}
