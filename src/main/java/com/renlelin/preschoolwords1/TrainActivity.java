/*
 * Runs one lesson of a word-training screen in three modes, each reading its own row of GameData
 * tables: sounds, images or texts for the questions, plus the correct answer slot for each one.
 * onResume reads the lesson from app.trainId, points the arrays at that row and shows question 0.
 * Touches are mapped to fixed design coordinates and matched against rectangles for the mode tabs,
 * replay, exit, scores, restart and the four answer slots. A correct answer schedules the next
 * turn after a short delay, and the last one saves a star score. The fields mode, now, clickable,
 * isFinished and wrongNum are shared by all of these steps.
 */
package com.renlelin.preschoolwords1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.domob.android.interstitial.ads.DomobInterstitialAd;
import cn.domob.android.interstitial.ads.DomobInterstitialAdListener;

import com.renlelin.preschoolwords1.audio.AudioController;
import com.renlelin.preschoolwords1.ui.GameData;
import com.renlelin.preschoolwords1.ui.TrainView;

public class TrainActivity extends Activity implements View.OnTouchListener {

	/**
	 * Selects the GameData set that drives a turn: 0 uses the MODE3 sounds and answers, 1 uses the
	 * MODE2 sounds, images and answers, and 2 uses the MODE1 question texts and answers.
	 */
	int mode = 0;
	/**
	 * index is the lesson row in every GameData table and is copied from app.trainId on resume;
	 * now is the current question's position within that row.
	 */
	int index = 0, now = 0;
	/**
	 * Blocks answer taps and mode switches until a turn has been shown; playTurn sets it, and a
	 * correct non-final answer clears it until the next turn.
	 */
	boolean clickable = false;
	/**
	 * Left x of each answer slot in design coordinates, looked up by answer-1 to place the right
	 * or wrong marker, e.g. slot 3 draws at 513.
	 */
	int[] x = { 27, 269, 513, 755 };
	String[] texts;
	String[] bitmap_images;
	String[] sounds_1;
	String[] sounds_2;
	String[] bitmap_texts;
	GameApp app;
	boolean isFinished;
	/**
	 * Wrong taps in the current run of a mode; saveScore turns this count into stars.
	 */
	int wrongNum;
	TrainView trainView;
	/**
	 * Posted 520 ms after a correct non-final answer so the feedback is visible before the next
	 * question; restart removes it so a pending advance cannot skip a question.
	 */
	private Runnable task = new Runnable() {
		public void run() {
			now++;
			playTurn();
		}
	};
	private Handler handler = new Handler();
	/**
	 * Handed to the view, and handling any message only redraws trainView; playTurn calls
	 * handleMessage directly, so that redraw runs on the calling thread.
	 */
	Handler myHandler = new Handler() {
		// 重写消息处理函数
		public void handleMessage(Message msg) {
			trainView.invalidate();
			super.handleMessage(msg);
		}
	};

	private DomobInterstitialAd interstitialFullScreen;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (GameApp) getApplication();
		setContentView(R.layout.train);
		
		// The full-screen ad is only built when app.adFlag is set; otherwise the field stays null.
		if (app.adFlag) {
			interstitialFullScreen = new DomobInterstitialAd(this,
					DomobInterstitialAd.FULL_SCREEN_AD);
		}

		trainView = (TrainView) findViewById(R.id.train);
		trainView.mHandler = myHandler;
		trainView.initBackground(R.drawable.train1);
		trainView.mApp = app;
		trainView.setOnTouchListener(this);
	}

	/**
	 * Must run before playTurn, which indexes these arrays with now; it also gives the view the
	 * answer-label images for this lesson.
	 */
	public void initTrain() {
		bitmap_texts = GameData.BITMAPS_TEXT[index];
		bitmap_images = GameData.BITMAPS_MODE2[index];
		sounds_1 = GameData.SOUNDS_MODE3[index];
		sounds_2 = GameData.SOUNDS_MODE2[index];
		texts = GameData.QUESTION_MODE1[index];
		trainView.setImageText(bitmap_texts);
	}

	/**
	 * Each return to the screen restarts the current mode at question 0 with no progress or
	 * errors; mode itself is kept across resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		index = app.trainId;
		trainView.mProgress = 0f;
		isFinished = false;
		now = 0;
		wrongNum = 0;
		initTrain();
		playTurn();
	}

	/**
	 * Clears the view's chosen answer, then shows question now; mode 0 plays a sound and redraws,
	 * mode 1 plays a sound and shows an image, mode 2 shows text only. Sound names have hyphens
	 * turned into underscores and .ogg added, e.g. "a-b" becomes "a_b.ogg".
	 */
	public void playTurn() {
		trainView.mAnswer = 0;
		if (mode == 0) {
			String s = sounds_1[now].replace('-', '_') + ".ogg";
			AudioController.playMusic(s, false);
			myHandler.handleMessage(null);
		} else if (mode == 1) {
			String s = sounds_2[now].replace('-', '_') + ".ogg";
			AudioController.playMusic(s, false);
			trainView.setImageName(bitmap_images[now]);
		} else if (mode == 2) {
			trainView.setText(texts[now]);
		}
		clickable = true;
	}

	// 处理触屏事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Raw touch points are divided by app.scale_x and scale_y to get design coordinates, e.g.
		// with scale_x 2 a raw x of 400 tests as 200. Each range includes its low edge and
		// excludes its high edge, and only the first matching rectangle acts.
		float x = event.getX(), y = event.getY();
		// The three tabs along y 533 to 630 switch mode; a tab does nothing if its mode is already
		// active or the turn is not clickable, and otherwise clears progress, result flags and
		// errors before showing question 0.
		if (x / app.scale_x >= 100 && y / app.scale_y >= 533
				&& x / app.scale_x < 353 && y / app.scale_y < 630) {
			if (mode != 0 && clickable) {
				clickable = false;
				isFinished = false;
				now = 0;
				trainView.winFlag = -1;
				trainView.mResult = -1;
				trainView.mProgress = 0.0f;
				wrongNum = 0;
				mode = 0;
				trainView.initBackground(R.drawable.train1);
				trainView.mText = "";
				trainView.clearImage();
				playTurn();
			}
		} else if (x / app.scale_x >= 354 && y / app.scale_y >= 533
				&& x / app.scale_x < 605 && y / app.scale_y < 630) {
			if (mode != 1 && clickable) {
				clickable = false;
				isFinished = false;
				now = 0;
				trainView.winFlag = -1;
				trainView.mResult = -1;
				trainView.mProgress = 0.0f;
				wrongNum = 0;
				mode = 1;
				trainView.initBackground(R.drawable.train2);
				trainView.mText = "";
				playTurn();
			}
		} else if (x / app.scale_x >= 606 && y / app.scale_y >= 533
				&& x / app.scale_x < 861 && y / app.scale_y < 630) {
			if (mode != 2 && clickable) {
				clickable = false;
				isFinished = false;
				mode = 2;
				now = 0;
				trainView.winFlag = -1;
				trainView.mResult = -1;
				trainView.mProgress = 0.0f;
				wrongNum = 0;
				trainView.initBackground(R.drawable.train3);
				trainView.clearImage();
				playTurn();
			}
		} else if (x / app.scale_x >= 673 && y / app.scale_y >= 102
				&& x / app.scale_x < 932 && y / app.scale_y < 320) {
			// Replays the current question's sound; mode 2 has no sound, so a tap here does
			// nothing in that mode.
			if (mode == 0) {
				String s = sounds_1[now].replace('-', '_') + ".ogg";
				AudioController.playMusic(s, false);
			} else if (mode == 1) {
				String s = sounds_2[now].replace('-', '_') + ".ogg";
				AudioController.playMusic(s, false);
			}
		} else if (x / app.scale_x >= 60 && y / app.scale_y >= 0
				&& x / app.scale_x < 280 && y / app.scale_y < 100) {
			exitToShowAd();
		} else if (x / app.scale_x >= 370 && y / app.scale_y >= 0
				&& x / app.scale_x < 597 && y / app.scale_y < 100) {
			Intent intent = new Intent();
			intent.setClass(TrainActivity.this, ScoreActivity.class);
			TrainActivity.this.startActivity(intent);
		} else if (x / app.scale_x >= 682 && y / app.scale_y >= 18
				&& x / app.scale_x < 905 && y / app.scale_y < 100) {
			handler.removeCallbacks(task);
			clickable = false;
			now = 0;
			trainView.mProgress = 0.0f;
			wrongNum = 0;
			isFinished = false;
			playTurn();
		} else if (x / app.scale_x >= 24 && y / app.scale_y >= 340
				&& x / app.scale_x < 206 && y / app.scale_y < 520) {
			// Slots are numbered 1 to 4 from left to right, the same values stored in the GameData
			// answer arrays.
			clickText(1);
		} else if (x / app.scale_x >= 265 && y / app.scale_y >= 340
				&& x / app.scale_x < 451 && y / app.scale_y < 520) {
			clickText(2);
		} else if (x / app.scale_x >= 510 && y / app.scale_y >= 340
				&& x / app.scale_x < 694 && y / app.scale_y < 520) {
			clickText(3);
		} else if (x / app.scale_x >= 753 && y / app.scale_y >= 340
				&& x / app.scale_x < 942 && y / app.scale_y < 520) {
			clickText(4);
		}
		return false;
	}

	/**
	 * Ignored once the mode is finished or while a turn is not clickable. A correct answer sets
	 * progress to (now+1)/count, e.g. the 3rd of 10 questions gives 0.3. A wrong one counts an
	 * error and marks the slot, and clickable stays true so the child can try again.
	 */
	public void clickText(int answer) {
		if (isFinished || !clickable)
			return;
		if (checkAnswer(answer)) {
			clickable = false;
			if (mode == 0) {
				trainView.mProgress = (float) (now + 1)
						/ GameData.ANSWERS_MODE3[index].length;
			} else if (mode == 1) {
				trainView.mProgress = (float) (now + 1)
						/ GameData.ANSWERS_MODE2[index].length;
			} else if (mode == 2) {
				trainView.mProgress = (float) (now + 1)
						/ GameData.ANSWERS_MODE1[index].length;
			}
			trainView.mAnswer = answer;
			trainView.mAnswerBitmap = trainView.mTexts[trainView.mAnswer - 1];
			if (isFinished()) {
				isFinished = true;
				AudioController.playMusic("audio/allwin.ogg", false);
				// Runs before isAllSun and isAllFinished so that those checks see this result.
				String result = saveScore();
				if (isAllSun()) {
					trainView.showFinish("allsun", 718, 452, 117, 98, 3000, 2);
				} else if (isAllFinished()) {
					trainView.showFinish("allcomplete", 718, 452, 117, 98,
							3000, 1);
				} else {
					trainView.showFinish(193, 119, 3000);
				}
				trainView.showAnimation(result);
				// Re-enabled so the mode tabs still work; isFinished keeps blocking further
				// answers.
				clickable = true;
			} else {
				AudioController.playMusic("audio/dui.ogg", false);
				trainView.showResult(true, x[answer - 1], 342);
				handler.postDelayed(task, 520);
			}
		} else {
			wrongNum++;
			trainView.showResult(false, x[answer - 1], 342);
			AudioController.playMusic("audio/cuo.ogg", false);
		}
	}

	/**
	 * Gives 3 stars for no mistakes, 2 for fewer than half the question count, and 1 otherwise,
	 * e.g. 10 questions with 4 errors gives 2 and with 5 gives 1. app.trained keeps one digit per
	 * lesson and mode at index*3+mode, and that digit is only ever raised. The returned value is
	 * this run's score, not the stored best.
	 */
	public String saveScore() {
		int len = 4, score;
		if (mode == 0) {
			len = GameData.ANSWERS_MODE3[index].length;
		} else if (mode == 1) {
			len = GameData.ANSWERS_MODE2[index].length;
		} else if (mode == 2) {
			len = GameData.ANSWERS_MODE1[index].length;
		}
		if (wrongNum == 0)
			score = 3;
		else if (wrongNum < len / 2)
			score = 2;
		else
			score = 1;
		String old;
		int m = index * 3 + mode;
		old = app.trained.substring(m, m + 1);
		if (old.compareTo(score + "") < 0) {
			app.trained = app.trained.substring(0, m) + score
					+ app.trained.substring(m + 1);
			app.saveOther();
		}
		return score + "";
	}

	public boolean isFinished() {
		return (mode == 0 && now == GameData.ANSWERS_MODE3[index].length - 1)
				|| (mode == 1 && now == GameData.ANSWERS_MODE2[index].length - 1)
				|| (mode == 2 && now == GameData.ANSWERS_MODE1[index].length - 1);
	}

	/**
	 * True when no slot in app.trained is still 0.
	 */
	public boolean isAllFinished() {
		return app.trained.indexOf("0") == -1;
	}

	/**
	 * True when the trained string holds no 0, 1 or 2, so every slot is at the top score of 3 that
	 * saveScore can write.
	 */
	public boolean isAllSun() {
		return app.trained.indexOf("0") == -1
				&& app.trained.indexOf("1") == -1
				&& app.trained.indexOf("2") == -1;
	}

	public boolean checkAnswer(int answer) {
		if (mode == 0) {
			return GameData.ANSWERS_MODE3[index][now] == answer;
		} else if (mode == 1) {
			return GameData.ANSWERS_MODE2[index][now] == answer;
		} else if (mode == 2) {
			return GameData.ANSWERS_MODE1[index][now] == answer;
		}
		// Reached only for a mode outside 0 to 2.
		return false;
	}

	/**
	 * Shows the interstitial only when app.checkAdShow() allows it and the ad is ready, and
	 * finishes once the ad closes; otherwise the activity finishes at once.
	 */
	public void exitToShowAd() {
		if (app.checkAdShow() && interstitialFullScreen.isReady()) {
			interstitialFullScreen
					.show(new DomobInterstitialAdListener() {
						@Override
						public void onInterstitialAdClose() {
							finish();
						}

						@Override
						public void onPresentAd() {

						}
					});
		} else {
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the same ad-then-finish path and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitToShowAd();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
