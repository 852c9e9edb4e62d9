/*
 * Drives the more-apps list opened by the menu's bottom-left tap: its five groups and their sizes,
 * the three outcomes of tapping a row, the back key, and the button under the list that opens the
 * bookcase web page. A row's outcome depends on whether its package resolves a launcher activity,
 * so the test registers one in the shadow package manager to make a sibling app count as
 * installed.
 */
package com.renlelin.preschoolwords1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

	MoreNewActivity more;
	ExpandableListView list;

	@Before
	public void openFromTheMenu() throws Exception {
		MainActivity menu = (MainActivity) Launcher.launch();
		Host.tap(menu.findViewById(android.R.id.content), 160, 560);
		// Host.open hands back the activity that the menu's last started intent names.
		more = Host.open(menu, MoreNewActivity.class);
		list = (ExpandableListView) more.findViewById(R.id.expandable_list_view);
	}

	/** Taps the row at flat position of the list. */
	View tapRow(int position) {
		// Runs queued main-looper work so the list has laid out its rows before child views are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts only visible rows, so the flat position is offset by the first visible
		// one; with the list at the top, position 3 is child 3.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return row;
	}

	@Test
	public void theListAndItsThreeKindsOfTap() throws Exception {
		assertEquals(5, list.getExpandableListAdapter().getGroupCount());
		int[] sizes = { 12, 8, 8, 6, 5 };
		for (int group = 0; group < 5; group++) {
			assertEquals(sizes[group], list.getExpandableListAdapter().getChildrenCount(group));
		}
		// Before any group is expanded each row is a group header, so child 1 is the second
		// group's title.
		assertEquals("宝宝学系列", ((TextView) list.getChildAt(1)).getText().toString());

		// Once group 0 is open, flat position 0 is its header and 1 to 12 its children; row 1 is
		// this app itself, which only shows a toast.
		list.expandGroup(0);
		View own = tapRow(1);
		assertEquals("上篇（第一卷）", ((TextView) own.findViewById(R.id.name)).getText().toString());
		assertTrue(((TextView) own.findViewById(R.id.info)).getText().length() > 0);
		assertEquals("正在使用的就是本应用。", ShadowToast.getTextOfLatestToast());

		// A main/launcher filter for this component makes row 2's app resolvable, so its tap must
		// start that component with ACTION_VIEW.
		ComponentName installed = new ComponentName("com.renlelin.preschoolwords2", "com.renlelin.preschoolwords2.MainActivity");
		ShadowPackageManager pm = shadowOf(more.getPackageManager());
		pm.addActivityIfNotPresent(installed);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(installed, launcher);
		tapRow(2);
		Intent launched = shadowOf(more).getNextStartedActivity();
		assertEquals(installed, launched.getComponent());
		assertEquals(Intent.ACTION_VIEW, launched.getAction());

		// Row 3's package has no registered activity, so its tap falls back to the market link.
		tapRow(3);
		assertEquals("market://details?id=com.renlelin.preschoolwords3",
				shadowOf(more).getNextStartedActivity().getDataString());
		// a device with no app store for market links: the list stays
		shadowOf(more.getApplication()).checkActivities(true);
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
		// nothing handles, so this tap records no started activity.
		tapRow(3);
		assertNull(shadowOf(more).getNextStartedActivity());

		more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(more.isFinishing());
	}

	@Test
	public void theButtonOpensTheBookcasePage() throws Exception {
		// The button is the second child of the list's parent.
		View button = ((ViewGroup) list.getParent()).getChildAt(1);
		button.performClick();
		MoreActivity page = Host.open(more, MoreActivity.class);
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals(GameApp.URL, shadowOf(web).getLastLoadedUrl());
	}
}
