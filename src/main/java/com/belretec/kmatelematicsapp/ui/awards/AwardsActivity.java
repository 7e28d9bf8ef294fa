/*
 * Shows a screen listing awards fetched from EngineDataManager. onCreate sets the layout and then
 * calls initialize, which sets up the title bar, shows a wait dialog, registers this activity as
 * the awards listener and requests the list. The result arrives in onNotificationAwards, which
 * hides the dialog and then either shows an error popup (one path offers a retry) or appends the
 * entries to awards and binds an AwardsAdapter to the list view. The title bar's button clicks are
 * handled in onTitleBarButtonClick.
 */
package com.belretec.kmatelematicsapp.ui.awards;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.ResultType;
import com.belretec.kmatelematicsapp.engine.generated.EntityAward;
import com.belretec.kmatelematicsapp.ui.BaseActivity;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.util.ArrayList;

public class AwardsActivity extends BaseActivity implements
		EngineDataManager.OnAwardsListener, CommonUITitleBar.OnTitleBarButtonClickListener {
	
	/**
	 * Collects the entries from each successful notification; the adapter is built over this whole
	 * list.
	 */
	private ArrayList<EntityAward> awards;

	private CommonUITitleBar titleBar;
	private ListView listView;

	/**
	 * Uses findViewById, so the layout must already be set by onCreate before this runs.
	 */
	private void setupTitleBar(String pTitle) {
		this.titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);
		this.titleBar.setType(514);
		this.titleBar.setOnTitleBarButtonClickListener(this);
		this.titleBar.setTitle(pTitle);
	}

	public void initialize() {
		this.awards = new ArrayList<EntityAward>();
		listView = (ListView) this.findViewById(R.id.awarddsListView);
		setupTitleBar(getString(R.string.awards_activity_title));

		// The wait dialog stays up until onNotificationAwards hides it, on success and on every
		// error path.
		this.showWaitDialog(0);
		if (awards.isEmpty()) {
			// The listener is registered before the fetch so the callback is delivered to this
			// activity.
			EngineDataManager.getInstance().setAwardsListener(this);
			EngineDataManager.getInstance().fetchAwardsList();
		}
	}

	@Override
	public void onTitleBarButtonClick(int pButtonID) {
		switch (pButtonID) {
		case 512:
			// close this screen
			finish();
			break;
		case 2: {
			// return to the home screen
			Intent intent = new Intent(this, HomeActivity.class);
			// CLEAR_TOP removes any activities above an existing HomeActivity in the task, and
			// finish also removes this screen.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initialize, whose view lookups need this layout.
		setContentView(R.layout.activity_awards);
		initialize();
	}

	@Override
	public void onNotificationAwards(final ResultType pResultType,
			ArrayList<EntityAward> pLinkedList, String pErrorMessage) {
		AppLog.logDetail("SearchLocationActivity::onNotificationPlaceSearch : resultType : " + pResultType.getValue());
		hideWaitDialog();
		// A non-null message takes precedence over the result code: a non-empty message is shown
		// as is; an empty one is classified by getNetworkErrorType, where a non-zero type gives
		// the generic API error and zero gives the retry popup.
		if (pErrorMessage != null) {
			if (pErrorMessage.length() > 0)
				showAlertDialog(
	                             R.drawable.popup_icon_exclamation,
	                             pErrorMessage,
	                             R.string.txt_ok,
	                             -1,
	                             -1,
	                             null);
			else {
				if (EngineDataManager.getInstance().getNetworkErrorType(pResultType.getValue()) != 0)
					 showAlertDialog(
				               R.drawable.popup_icon_exclamation,
				               getString(R.string.api_error_message),
				               R.string.txt_ok,
				               -1,
				               -1,
				               null);
				else {
					// Offers a retry: OK repeats the same wait dialog and fetchAwardsList call made
					// in initialize, and Cancel only closes the popup.
					PopupDialog dialog = new PopupDialog(this);
					dialog.showErrorMessage(pResultType.getValue());
					dialog.setOkButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface aDialogInterface, int which) {
							aDialogInterface.dismiss();
							AwardsActivity.this.showWaitDialog(0);
							EngineDataManager.getInstance().fetchAwardsList();
						}
					});
					dialog.setCancelButton(R.string.text_cancel_button, null);
					dialog.show();
				}
			}
		}
		else {
			
			// With no message, only ResultType.NoError fills the list, and any other code shows
			// the generic API error.
			switch (pResultType.getValue()) {
			case ResultType.NoError:{
				
				// An empty result sets no adapter, so the list stays blank and no message is
				// shown.
				if (pLinkedList.size()>0)
				{
					for(EntityAward aEntityAward : pLinkedList)
					{
						this.awards.add(aEntityAward);
					}
					this.listView.setAdapter(new AwardsAdapter(AwardsActivity.this, awards));
				}
				
				break;
			}
			default:
				 showAlertDialog(
			               R.drawable.popup_icon_exclamation,
			               getString(R.string.api_error_message),
			               R.string.txt_ok,
			               -1,
			               -1,
			               null);
				break;
			}
		}
	}
}
