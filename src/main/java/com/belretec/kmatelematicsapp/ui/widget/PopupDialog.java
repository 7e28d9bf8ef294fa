/*
 * A full-screen, untitled, non-cancelable dialog built from the custom_popup layout, whose parts
 * stay hidden until a setter reveals them: title, icon, message, button row, progress row or a
 * bare spinner. Every button click arrives at onClick, which hands it to the stored listener or
 * dismisses the dialog when none is set. startProgress runs a ProgressTask that cycles the
 * progress bar until it is flagged to stop. onDismiss, registered in the constructor, stops the
 * spinner animation and ends that task. The setters look views up in the content view, so they
 * work only after the constructor's setContentView.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.util.Timer;

public class PopupDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener{

	public interface PopupCallback{
		public void onComplete();
	}
	
	private final int pendingIcon = -1;
	
	// Listener.
	DialogInterface.OnClickListener	okListener = null;
	/**
	 * For any of the three buttons, a null listener makes onClick dismiss the dialog. When a
	 * listener is set it is called instead, and the dialog stays open unless that listener
	 * dismisses it.
	 */
	DialogInterface.OnClickListener	cancelListener = null;
	DialogInterface.OnClickListener	neutralListener = null;
	
	// Animation.
	AnimationDrawable spinnerAnimation = null;
	
	// AsyncTask.
	ProgressTask progressTask = null;
	
	// Status of progress bar.
	ProgressBar progressBar = null;
	
	Timer timer = null;
	
	boolean progressRunning = false;
	
	private PopupCallback callback = null;

	public PopupDialog(Context context) {
		super(context);
		// Window features must be requested before setContentView, which otherwise throws, so this
		// order is needed.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.custom_popup);
		// Sets a fully transparent window background, so only the layout's own backgrounds show.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Back presses and outside touches do not close the dialog; it closes only through the
		// buttons or a dismiss call.
		setCancelable(false);
		// Dismissing stops the spinner and the progress loop (onDismiss), which would otherwise hold
		// the AsyncTask queue for good. A caller's own dismiss listener replaces this one.
		setOnDismissListener(this);
	}

	/**
	 * Shows the icon view and animates it. This method and showSpinner both write
	 * spinnerAnimation, so onDismiss stops only the animation started last.
	 */
	public void showIconSpinner(){
		ImageView iconView = (ImageView)findViewById(R.id.popup_icon);
		iconView.setVisibility(View.VISIBLE);
		iconView.setBackgroundResource(R.drawable.spinner_animation);
		spinnerAnimation = (AnimationDrawable) iconView.getBackground();
		// The start is posted to the view's queue instead of called here, so it runs after the
		// current UI pass.
		iconView.post(new Runnable() {
			@Override
			public void run() {
				spinnerAnimation.start();
			}
		});
	}
	
	/**
	 * Replaces the whole dialog body with a spinner: the popup background is cleared and
	 * custom_dialog is hidden.
	 */
	public void showSpinner(){
		((LinearLayout)findViewById(R.id.custom_popup)).setBackground(null);
		findViewById(R.id.custom_dialog).setVisibility(View.GONE);
		findViewById(R.id.custom_spinner).setVisibility(View.VISIBLE);
		
		ImageView spinnerImage = (ImageView) findViewById(R.id.popup_spinner);
		spinnerImage.setVisibility(View.VISIBLE);
		spinnerImage.setBackgroundResource(R.drawable.spinner_animation);
		spinnerAnimation = (AnimationDrawable) spinnerImage.getBackground();
		spinnerImage.post(new Runnable() {
			@Override
			public void run() {
				spinnerAnimation.start();
			}
		});
	}
	
	/**
	 * Shows the progress row and launches a fresh ProgressTask. progressBar is set before the task
	 * starts so that doInBackground and onDismiss can read it.
	 */
	public void startProgress(){
		View view = findViewById(R.id.layout_progress);
		view.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.custom_progress);
		// An earlier task is flagged to stop. With execute on the default serial executor, the new
		// task starts only once the old loop sees the flag, within about one 20 ms sleep.
		if(progressTask != null){
			progressTask.cancelled = true;
			progressTask.progress = 0;
		}
		progressTask = new ProgressTask();
		progressTask.execute();
	}
	
	public class ProgressTask extends AsyncTask<Void, Integer, Void>{
		int progress;
		public boolean cancelled = false;
		@Override
		protected void onPreExecute() {
			AppLog.logDetail("ProgressAsyncTask onPreExecute()");
			progress = 0;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread with each value passed to publishProgress.
			progressBar.setProgress(values[0]);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Worked example with a max of 100: progress goes 1, 2, ... 100, then resets to 0 and
			// publishes 1 again, so the bar cycles about every 2 seconds. The while condition ends
			// the loop only if setProgress pushes progress above the max; the usual exit is the
			// cancelled flag.
			while(progress <= progressBar.getMax()){
				if(cancelled){
					break;
				}
				// Wrap around so the bar keeps cycling until cancelled.
				if(progress == progressBar.getMax()){
					progress = 0;
				}
				progress++;
				publishProgress(progress);
				SystemClock.sleep(20);
			}
			return null;
		}
	}
	
	public void setMessage(String message){
		TextView textView = (TextView) findViewById(R.id.popup_message);
		textView.setText(message);
	}
	
	public void setMessageResource(int resid){
		TextView textView = (TextView) findViewById(R.id.popup_message);
		textView.setText(resid);
	}
	
	public void setTitleText(String title){
		TextView textView = (TextView) findViewById(R.id.popup_title);
		textView.setVisibility(View.VISIBLE);
		textView.setText(title);
	}
	
	@Override
	public void setTitle(int resid){
		TextView textView = (TextView) findViewById(R.id.popup_title);
		textView.setVisibility(View.VISIBLE);
		textView.setText(resid);
	}
	
	public void setIcon(int resid){
		ImageView iconView = (ImageView)findViewById(R.id.popup_icon);
		iconView.setVisibility(View.VISIBLE);
		iconView.setImageResource(resid);
	}
	
	/**
	 * Moves the running task's counter, and the loop keeps counting from the new value. Before
	 * startProgress there is no task, so the call does nothing.
	 */
	public void setProgress(int progress){
		if(progressTask != null){
			progressTask.progress = progress;
		}
	}
	
	/**
	 * Reveals the button row and the OK button. Clicks go through onClick, which calls listener or
	 * dismisses the dialog when listener is null.
	 */
	public void setOkButton(int resid, DialogInterface.OnClickListener listener){
		View view = findViewById(R.id.layout_btn);
		view.setVisibility(View.VISIBLE);
		Button buttonOk = (Button) findViewById(R.id.btn_ok);
		buttonOk.setOnClickListener(this);
		okListener = listener;
		buttonOk.setVisibility(View.VISIBLE);
		buttonOk.setText(resid);
	}

	public void setCancelButton(int resid, DialogInterface.OnClickListener listener){
		View view = findViewById(R.id.layout_btn);
		view.setVisibility(View.VISIBLE);
		Button buttonCancel = (Button) findViewById(R.id.btn_cancel);
		buttonCancel.setOnClickListener(this);
		cancelListener = listener;
		buttonCancel.setVisibility(View.VISIBLE);
		buttonCancel.setText(resid);
	}
	
	/**
	 * Unlike the OK and Cancel setters, this hides layout_btn, so calling it after them hides
	 * those buttons again. The neutral button itself is made visible.
	 */
	public void setNeutralButton(int resid, DialogInterface.OnClickListener listener){
		View view = findViewById(R.id.layout_btn);
		view.setVisibility(View.GONE);
		Button buttonNutral = (Button) findViewById(R.id.btn_nutral);
		buttonNutral.setOnClickListener(this);
		neutralListener = listener;
		buttonNutral.setVisibility(View.VISIBLE);
		buttonNutral.setText(resid);
	}
	
	public void setCallback(PopupCallback callback){
		this.callback = callback;
	}
	
	/**
	 * Maps resultType through EngineDataManager to an error category. Category 0 shows the
	 * internal network title and message. Any other value, including unknown ones, shows the link
	 * title with the external network message. Both cases use the exclamation icon.
	 */
	public void showErrorMessage(int resultType){
		int errMessageType = EngineDataManager.getInstance().getNetworkErrorType(resultType);
		
		AppLog.logDetail("WRDialog::setErrorMessage## " + "ResultType : " + resultType + "networkErrType : " + errMessageType);
		
		switch(errMessageType)
		{		
			// Internal network error.
			case 0:
				setTitle(R.string.error_internal_network_title);
				setMessageResource(R.string.error_internal_network_msg);
				setIcon(R.drawable.popup_icon_exclamation);
				break;
				
			default:
				
				setTitle(R.string.title_uvo_link);
				setMessageResource(R.string.error_external_network_msg);
				setIcon(R.drawable.popup_icon_exclamation);
				break;
		}
	}
	
	/**
	 * The listener receives this dialog and the matching DialogInterface button constant, so it
	 * can call dismiss on the dialog itself.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_ok:
			if(okListener == null){
				this.dismiss();
			}else{
				okListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			}
			break;
		case R.id.btn_cancel:
			if(cancelListener == null){
				this.dismiss();
			}else{
				cancelListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			}
			break;
		case R.id.btn_nutral:
			if(neutralListener == null){
				this.dismiss();
			}else{
				neutralListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
			}
			break;

		}
	}
	
	/**
	 * Runs on every dismiss while this object is the dismiss listener. The animation stop is
	 * posted to the icon view, in the same way the start was posted.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		ImageView view = (ImageView)findViewById(R.id.popup_icon);
		view.post(new Runnable() {
			@Override
			public void run() {
				if(spinnerAnimation != null){
					spinnerAnimation.stop();
				}
			}
		});

		// progressBar is non-null here whenever progressTask is, because startProgress sets both.
		// Setting progress to the max also meets the loop's wrap check, but the cancelled flag is
		// what ends the loop.
		if(progressTask != null){
			progressTask.cancelled = true;  
			progressTask.progress = progressBar.getMax();  
		}
	}
}
