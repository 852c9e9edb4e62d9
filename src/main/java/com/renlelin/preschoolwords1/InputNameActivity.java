/*
 * Collects the player's name and decides where the game goes next. onCreate positions the text
 * field by scaling a design-coordinate box with GameApp's scale factors. onTouch treats a fixed
 * rectangle as the confirm button and checks the name's length. A valid name is stored and saved
 * on the shared GameApp, then the score or training screen opens and this one closes.
 */
package com.renlelin.preschoolwords1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.Toast;

import com.renlelin.preschoolwords1.ui.HandWriterView;

public class InputNameActivity extends Activity implements View.OnTouchListener {

	GameApp app;

	AbsoluteLayout main;
	EditText inputView;
	HandWriterView handView;

	/**
	 * Box in design coordinates as {x, y, width, height}; onCreate passes them as width, height,
	 * x, y, the order AbsoluteLayout.LayoutParams expects, each scaled by its axis factor.
	 */
	int EDIT_POSITION[] = { 360, 80, 402, 68 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (GameApp) getApplication();

		setContentView(R.layout.inputname);

		main = (AbsoluteLayout) findViewById(R.id.main);

		inputView = (EditText) findViewById(R.id.input);
		inputView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				(int) (EDIT_POSITION[2] * app.scale_x),
				(int) (EDIT_POSITION[3] * app.scale_y), (int) (EDIT_POSITION[0]
						* app.scale_x), (int) (EDIT_POSITION[1] * app.scale_y)));

		main.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		// Confirm button spans design x 777 to 920 and y 80 to 143; with scale_x 2, a touch at
		// pixel x 1600 maps to 800 and falls inside. No action type is checked, so any touch event
		// landing there counts.
		if (x / app.scale_x >= 777 && y / app.scale_y >= 80
				&& x / app.scale_x < 920 && y / app.scale_y < 143) {

			String name = inputView.getText().toString();

			// An empty or over-six-character name only shows a toast and keeps the screen open for
			// another try.
			if (name.length() == 0) {
				Toast.makeText(this, "\u8bf7\u5148\u8f93\u5165\u540d\u5b57",
						Toast.LENGTH_SHORT).show();
			} else if (name.length() > 6) {
				Toast.makeText(this, "\u8f93\u5165\u540d\u5b57\u8fc7\u957f\uff0c\u8bf7\u70b9\u51fb\u91cd\u65b0\u8f93\u5165\u3002", Toast.LENGTH_SHORT)
						.show();
			} else {
				app.name = name;
				app.saveName();
				
				Intent intent = new Intent();
				
				// index 0, which MainActivity.onResume sets, leads to the score screen; any other
				// value goes straight to training.
				if(app.index == 0) {
					intent.setClass(InputNameActivity.this, ScoreActivity.class);
				} else {
					intent.setClass(InputNameActivity.this, TrainActivity.class);
				}
				startActivity(intent);
				finish();
				
			}

		}

		return false;
	}

}
