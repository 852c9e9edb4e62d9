/*
 * Shows the report screen in ScoreView and turns touches into navigation. Each touch is divided by
 * the scale factors into design coordinates and checked against the help button, the back button
 * and then horizontal bands of training tiles. A tile stores its number in app.trainId, opens
 * TrainActivity and closes this screen. While the help overlay is showing, a touch only hides it.
 */
package com.renlelin.preschoolwords1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.renlelin.preschoolwords1.ui.ScoreView;

public class ScoreActivity extends Activity implements View.OnTouchListener {

	GameApp app;
	ScoreView scoreView;
	Drawable bg;

	String[] bitmap_texts;
	String[] bitmap_images;
	String[] texts;
	String[] sounds_1;
	String[] sounds_2;

	int mode = 0;
	int index = 0;
	int now = 0;

	int wrongNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		app = (GameApp) this.getApplication();

		setContentView(R.layout.score);

		scoreView = (ScoreView) findViewById(R.id.score);

		bg = this.getResources().getDrawable(R.drawable.report);

		scoreView.setBackgroundDrawable(bg);
		scoreView.mApp = app;

		scoreView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {

		// Dismissing help takes priority, so the touch that closes it never reaches a button
		// underneath.
		if (scoreView.mHelpShow) {
			scoreView.hiddenHelp();
		} else {

			float x = event.getX();
			float y = event.getY();

			// Help and back rectangles are tested first; a touch above design y 100 that misses
			// both does nothing.
			if (x / app.scale_x >= 181 && y / app.scale_y >= 11
					&& x / app.scale_x < 342 && y / app.scale_y < 79) {

				scoreView.showHelp();

			} else if (x / app.scale_x >= 11 && y / app.scale_y >= 11
					&& x / app.scale_x < 171 && y / app.scale_y < 74) {

				finish();

			} else if ((y / app.scale_y >= 100) && (y / app.scale_y < 202)) {

				// The first band has one tile, at the right, with id 0.
				if (x / app.scale_x > 633) {
					goTrain(0);
				}

			} else if ((y / app.scale_y >= 202) && (y / app.scale_y < 308)) {

				// Columns are 316 design units wide; x 700 gives 700 / 316 = 2.2, truncated to 2,
				// so this band yields id 3. The bands below add 4, 7 and 10.
				int id = (int) (x / app.scale_x / 316f);

				goTrain(id + 1);

			} else if ((y / app.scale_y >= 308) && (y / app.scale_y < 415)) {

				int id = (int) (x / app.scale_x / 316f);

				goTrain(id + 4);

			} else if ((y / app.scale_y >= 415) && (y / app.scale_y < 521)) {

				int id = (int) (x / app.scale_x / 316f);

				goTrain(id + 7);

			} else if (y / app.scale_y >= 521) {

				int id = (int) (x / app.scale_x / 316f);

				goTrain(id + 10);

			}

		}

		return false;
	}

	public void goTrain(int id) {

		Intent intent = new Intent();

		intent.setClass(ScoreActivity.this, TrainActivity.class);

		// The chosen id is stored on the shared app object before the next screen starts.
		app.trainId = id;

		startActivity(intent);
		finish();

	}

}
