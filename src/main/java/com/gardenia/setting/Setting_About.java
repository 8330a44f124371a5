/*
 * An About settings screen that draws the action bar title in a bundled font at 1.5 times normal
 * size and, in debug mode only, shows a scrolling text box holding the current scan list. A Timer
 * thread fetches the list every 2.5 seconds and posts message 0 to a Handler created on the main
 * thread, which rewrites the box. onDestroy cancels the timer, and every menu item acts as back.
 */
package com.gardenia.setting;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.gardenia.main.DataProcess;
import com.gardenia.ulity.CustomTypefaceSpan;
import com.welnera.smartband.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Setting_About extends Activity {
	
	
	private DataProcess		DRFunc;
	/**
	 * Replaced by the timer thread on each tick and read by the handler on the main thread.
	 */
	private ArrayList<String> ScanString;
	private Timer 			UpdateTimer;
	private TextView 		TextBox;
    
    Handler ScanList_msgHandler = new Handler()
    {		
    	@Override
		public void handleMessage(Message msg)
		{
			
			switch (msg.what)
			{
				case 0:
					TextBox.setText("Scanning Device List");
					// Each entry is prepended above the current text, so the list [A, B] shows as
					// "B", "A", then "Scanning Device List" at the bottom.
					for(String SList : ScanString){
		    			TextBox.setText(SList + "\n" + TextBox.getText());
		    		}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        getActionBar().setDisplayHomeAsUpEnabled(true);
        InitActionBar();
        setContentView(R.layout.setting_about);
        
        //Init debug textbox===================================================================
        DRFunc 		= ((DataProcess)getApplicationContext());
        // The cast requires the application object to be a DataProcess, and the box and timer are
        // created only when getDebug returns true.
        if(DRFunc.getDebug()){
			InitDebugBox();
		}  
    }
    
    private void InitDebugBox(){
    	TextBox 	= findViewById(R.id.tv_wristband_status);
    	TextBox.setVisibility(View.VISIBLE);
    	TextBox.setMovementMethod(new ScrollingMovementMethod());
    	TextBox.setText("Debug Message Box");
		UpdateTimer = new Timer();
		
		// The first run has no delay, and later runs follow every 2500 ms on the timer's own
		// thread. The TextView is therefore touched only through the handler.
		UpdateTimer.schedule(new TimerTask() {
			@Override
			public void run()
			{
				ScanString = DRFunc.getScanList();
	        	Message message = new Message();
	        	message.what = 0;
				ScanList_msgHandler.sendMessage(message);
			}
		}, 0, 2500);
    }
    
    private void InitActionBar(){
    	getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    	
    	Typeface myfont = Typeface.createFromAsset(getAssets(), "SmartWatch_Fonts.ttf");
        SpannableString menustring = new SpannableString(getString(R.string.app_name));
        // Both spans cover the whole title, from index 0 to its length.
        menustring.setSpan(new CustomTypefaceSpan("", myfont), 0, menustring.length(), 0);
        menustring.setSpan(new RelativeSizeSpan(1.5f), 0, menustring.length(), 0);
        getActionBar().setTitle(menustring);
    }
    
    @Override
    protected void onDestroy(){
    	// The timer exists only in debug mode; it stops with the screen that started it.
    	if(UpdateTimer != null) UpdateTimer.cancel();
    	super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	// This also handles the home-as-up arrow enabled in onCreate, so it returns to the
    	// previous screen.
    	onBackPressed();
		return true;
	}

}
