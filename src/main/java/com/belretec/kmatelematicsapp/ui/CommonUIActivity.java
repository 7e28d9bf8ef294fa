/*
 * Provides a shared frame for screens: a title bar, a body area and a bottom bar from
 * common_ui_main, with each subclass layout inflated into the body. onCreate builds the frame and
 * registers the activity as the application's connection callback, and onRestart registers it
 * again, so connect events clear the title bar status. Title-bar buttons are routed through
 * onBottomButtonClick, which subclasses can override. Subclasses must call setContentView(int),
 * setTitle and setTitleType only after super.onCreate, because the bars and body are looked up
 * there.
 */
package com.belretec.kmatelematicsapp.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.ui.settings.SettingActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUIBottomBar;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;

public class CommonUIActivity extends BaseActivity implements KMATelematicsApplication.ConnectionCallback,
		CommonUIBottomBar.OnBottomClickedListener, CommonUITitleBar.OnTitleBarButtonClickListener {
	
	private CommonUITitleBar titleBar;
	private CommonUIBottomBar bottomBar;
	private LinearLayout bodyView;
	
	private void initBottomBar() {
		bottomBar = (CommonUIBottomBar) findViewById(R.id.__bottom_view__);
		bottomBar.setOnBottomClickedListener(this);
		bottomBar.setVisibility(View.GONE);
	}
	
	private void initTitleBar() {
		titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);
		// 257 is the starting title type; subclasses change it through setTitleType.
		titleBar.setType(257);
		titleBar.setOnTitleBarButtonClickListener(this);
	}

	@Override
	public void onConnected() {
		try {
			titleBar.clearStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onItemClick(View view, int button) {
		
	}
	
	@Override
	public void onTitleBarButtonClick(int button) {
		// Title-bar buttons share the bottom-bar routing, so an override of onBottomButtonClick
		// affects both bars.
		onBottomButtonClick(button);
	}
	
	public final void setTitleType(int titleType){
		titleBar.setType(titleType);
	}
	
	public void onBottomButtonClick(int button) {
		Intent intent;
		
		// Code 2 opens HomeActivity and 8 opens SettingActivity, each with CLEAR_TOP, so an
		// instance already in the task is reused and the activities above it close; 512 closes
		// this screen; other codes do nothing.
		switch(button) {
		case 2:
			intent = new Intent(CommonUIActivity.this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);	
			break;
		case 512:
			this.finish();
			break; 
		case 8:
			intent = new Intent(CommonUIActivity.this, SettingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);	
			break;
		default:
			break;
		} 
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The frame goes through super because this class's own setContentView(int) adds to
		// bodyView, which is not found until after this call.
		super.setContentView(R.layout.common_ui_main);
		
		bodyView = (LinearLayout) findViewById(R.id.__body_view__);
		
		initTitleBar();
		initBottomBar();
		
		((KMATelematicsApplication) this.getApplication()).setConnectionCallback(this);
	}
	
	@Override
	public void onRestart() {
        super.onRestart();
        ((KMATelematicsApplication) this.getApplication()).setConnectionCallback(this);
        titleBar.clearStatus();
    }	
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void setContentView(int layoutResID) {
		LayoutInflater inflator = getLayoutInflater();
		// Inflating with no parent drops the root's layout parameters, so fill-parent parameters
		// are set explicitly; each call adds one more child to the body.
		View view = inflator.inflate(layoutResID, null);
		
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		bodyView.addView(view);
	}
	
	@Override
	public final void setContentView(View view) {
		// The View-based variants are blocked so that content always goes into the body container.
		throw new RuntimeException("cannot use this methoad");
	}
	
	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		throw new RuntimeException("cannot use this methoad");
	}
	
	@Override
	public void	setTitle(int resId) {
		titleBar.setTitle(this.getString(resId));
    }
	
	@Override
	public void	setTitle(CharSequence title) {
        titleBar.setTitle(title.toString());
    }

}
