/*
 * Shows an alert passed in intent extras as a PopupDialog over this activity, with one neutral OK
 * button. Pressing OK dismisses the dialog and finishes the activity. For alert type 0 it ends the
 * whole process first.
 */
package com.belretec.kmatelematicsapp.utils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Process;
import android.view.Window;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.ui.BaseActivity;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;

public class AlertMessageActivity extends BaseActivity {
	
	private String alertMessage;
	private String alertTitle;
	private int alertType = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt returns 0 when alert_type is absent, and 0 is the type that kills the
		// process on OK.
		alertType = bundle.getInt("alert_type");
		
		alertType = bundle.getInt("alert_type");
		alertTitle = bundle.getString("alert_title");
		alertMessage = bundle.getString("alert_message");
		
		showAlertDialog(alertTitle, alertMessage);
	}

	private void showAlertDialog(String title, String message) {
		PopupDialog dialog = new PopupDialog(this);
		dialog.setIcon(R.drawable.popup_icon_exclamation);
		// With a null title, the title view keeps the visibility set in its layout.
		if(title != null)
			dialog.setTitleText(title);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.setNeutralButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Alert type 0 exits the application.
				if(alertType == 0)
				{
					// killProcess ends the process here, so the dismiss and finish below run only
					// for other alert types.
					Process.killProcess(Process.myPid());
				}
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}
}
