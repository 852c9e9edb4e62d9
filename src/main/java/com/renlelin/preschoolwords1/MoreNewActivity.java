/*
 * Shows a two-level list of other apps, grouped into five series, and opens the tapped app if it
 * is installed or its app-store page if not. onCreate finds the list view, records this app's own
 * package name, then initListView fills the index-aligned group and child lists and attaches the
 * inner adapter, which reads those lists directly. Each bound row stores its package name in a
 * ViewHolder tag, and the child-click listener reads it back to choose between a toast, launching
 * the app and opening the store. A network check with a closing dialog, back-key handling and a
 * button handler for another screen sit alongside.
 */
package com.renlelin.preschoolwords1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MoreNewActivity extends Activity {
	/**
	 * Group titles; index i here must match the children list at index i of child, since the
	 * adapter looks both up by the same groupPosition.
	 */
	public List<String> group;
	/**
	 * One list of Info per group, in the same order as group.
	 */
	public List<List<Info>> child;
	public ExpandInfoAdapter adapter;
	private ExpandableListView listView;
	/**
	 * This app's own package, compared with each row's package so tapping the entry for this app
	 * shows a toast instead of relaunching it.
	 */
	String mPackageName;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_new);

		// Must be assigned before initListView, which sets the adapter on it.
		listView = (ExpandableListView) findViewById(R.id.expandable_list_view);
		listView.setFocusable(true);
		mPackageName = MoreNewActivity.this.getPackageName();
		initListView();
		setListViewOnChildClickListener();
	}

	public void setListViewOnChildClickListener() {
		listView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The tag is the ViewHolder set in getView, and its url field holds the package
				// name of the row as it was last bound.
				ViewHolder vh = (ViewHolder) v.getTag();
				if (vh.url.equals(mPackageName)) {
					Toast.makeText(MoreNewActivity.this, "正在使用的就是本应用。",
							Toast.LENGTH_SHORT).show();
				} else {
					// A null launch intent means the package is not installed or has no launchable
					// activity, so the store page is opened instead.
					Intent intent = getApp(vh.url);
					if (intent != null) {
						launchApp(intent);
					} else {
						downloadApp(vh.url);
					}
				}
				// Returning true marks the click as handled for every child, whichever branch ran.
				return true;
			}
		});
	}

	public void initListView() {
		// The lists are rebuilt on each call, so the adapter created at the end always sees a
		// fresh, fully filled set of five groups.
		group = new ArrayList<String>();
		child = new ArrayList<List<Info>>();
		Info info = null;
		// The first group's list is created here; each later group assigns a new list before
		// adding items, so the groups never share one list.
		List<Info> children = new ArrayList<Info>();

		// --上篇
		String sGroupTitle = "学前必备600字";
		addGroup(sGroupTitle);
		info = newItem(
				"上篇（第一卷）",
				R.drawable.more_words1,
				"com.renlelin.preschoolwords1",
				"是一款图文并茂，可以让宝宝一学就会的学前学习软件，汉字是幼儿阶段重要的学习内容。");
		children.add(info);
		info = newItem("上篇（第二卷）", R.drawable.more_words1,
				"com.renlelin.preschoolwords2",
				"本系列精心编排了600个基础汉字,配以相应的英文,常用的词语、句子和精美的插图,非常适合用于幼儿的识字启蒙。");
		children.add(info);
		info = newItem(
				"上篇（第三卷）",
				R.drawable.more_words1,
				"com.renlelin.preschoolwords3",
				"每个汉字都配有相关联的插图、词语、句子以及英文,一点即读。都有标准的写法视频演示,汉字写法轻松掌握!");
		children.add(info);
		info = newItem(
				"上篇（第四卷）",
				R.drawable.more_words1,
				"com.renlelin.preschoolwords4",
				" 每个汉字都支持描红功能,可以反复练习,快速学习汉字写法。严格按照汉字关联性组合,让孩子在学习一个汉字的同时,联想并学习到相关的其他汉字,举一反三,从而达到快速记忆多个汉字的目的。");
		children.add(info);

		// --中篇
		info = newItem(
				"中篇（第一卷）",
				R.drawable.more_words2,
				"com.renlelin.preschoolwords5",
				"为了巩固小朋友对汉字的记忆及理解,这次在本书中新增加了有趣的识字游戏,共包含三种游戏模式: ");
		children.add(info);
		info = newItem("中篇（第二卷）", R.drawable.more_words2,
				"com.renlelin.preschoolwords6",
				"听力练习: 在这个游戏环节中,小朋友们可以根据听到的汉字读音来找出正确的汉字。");
		children.add(info);
		info = newItem("中篇（第三卷）", R.drawable.more_words2,
				"com.renlelin.preschoolwords7",
				"看图辨字: 在这个游戏环节中,小朋友们可以通过仔细观察图片并结合听到的句子,来找出正确的汉字。");
		children.add(info);
		info = newItem(
				"中篇（第四卷）",
				R.drawable.more_words2,
				"com.renlelin.preschoolwords8",
				"填空练习: 这个游戏环节是爸爸妈妈和孩子们的亲子互动时间。根据游戏提供的句子,需要小朋友们选出正确的汉字填入空格,才能组成完整的句子哦。");
		children.add(info);

		// --下篇
		info = newItem(
				"下篇（第一卷）",
				R.drawable.more_words3,
				"com.renlelin.preschoolwords9",
				"每种游戏完成后,会根据小朋友的答题表现,得到相应的奖励。奖励物品会自动计入自己的成绩单中。");
		children.add(info);
		info = newItem(
				"下篇（第二卷）",
				R.drawable.more_words3,
				"com.renlelin.preschoolwords10",
				"本系列分为上、中、下3篇。每篇又分为4卷，每卷大约50个汉字。");
		children.add(info);
		info = newItem("下篇（第三卷）",R.drawable.more_words3,
				"com.renlelin.preschoolwords11",
				"IOS平台移植过来的精品应用。");
		children.add(info);
		info = newItem("下篇（第四卷）", R.drawable.more_words3,
				"com.renlelin.preschoolwords12", "深受广大用户的喜爱。");
		children.add(info);
		// Adds the twelve items to the first group, keeping it at index 0 to match the first
		// title.
		child.add(children);

		// --宝宝学
		sGroupTitle = "宝宝学系列";
		addGroup(sGroupTitle);
		children = new ArrayList<Info>();

		info = newItem("宝宝学拼音", R.drawable.more_bbx1,
				"com.renlelin.bbxpinyin",
				"孩子们学习拼音的好帮手！宝宝学拼音融合了拼音笔顺、词组发音、卡通插图以及朗朗上口的顺口溜, 以发散形记忆方式, 让宝宝更快的掌握标准的拼音发音。");
		children.add(info);

		info = newItem(
				"宝宝学数字",
				R.drawable.more_bbx2,
				"com.renlelin.bbxshushu",
				"宝宝认识数字的好帮手！从1-100,融合了数字笔顺、中英发音以及卡通插图,以发散形记忆方式,让宝宝更快的认识数字和中英文发音。");
		children.add(info);

		info = newItem(
				"宝宝学英文",
				R.drawable.more_bbx3,
				"com.childhook.bbxyinwen",
				"宝宝学习英文字母和简单对话的好帮手！以认识字母为主, 同时附加了日期和季节的英文单词, 还有简单的英文对话, 通过点击发音和相应的卡通插图, 让宝宝可以对英文有一个初步认知, 也给将来学习英语奠定了一定的基础。");
		children.add(info);
		info = newItem(
				"宝宝识蔬果",
				R.drawable.more_bbx4,
				"com.renlelin.bbxsuguo",
				"通过有趣的童谣教宝宝认识44种蔬果！包含44张高清蔬果图片, 每个蔬果都配有一首朗朗上口的童谣, 还有蔬果的中英文名称和拼音。点击图片还会有该蔬果相关扩展知识, 是一套不可多得得宝宝启蒙教材。");
		children.add(info);

		info = newItem(
				"宝宝识动物",
				R.drawable.more_bbx5,
				"com.renlelin.bbxdongwu",
				"通过有趣的童谣教宝宝认识44种动物！包含了44张高清动物图片, 每个动物都配有一首朗朗上口的动物童谣, 还有动物的中英文名称。点击动物还会有动物的叫声和相关介绍, 是一套不可多得得宝宝动物启蒙教材。");
		children.add(info);
		info = newItem(
				"宝宝识人物",
				R.drawable.more_bbx6,
				"com.renlelin.bbxrenwu",
				"通过童谣教宝宝认识各种职业和人物!宝宝识人物包含了44张精选人物和职业图片, 每页都配有一首朗朗上口的富有知识和趣味性的童谣, 还标注了人物和职业的中英文名称以及拼音。是一套不可多得得宝宝启蒙教材。");
		children.add(info);
		
		info = newItem(
		"宝宝识日用品",
		R.drawable.more_bbx7,
		"com.renlelin.bbxchangshi",
		"用有趣的童谣让宝宝认识各种日常用品！宝宝识日用品包含了44张精选日常用品的图片,每页都配有一首朗朗上口的富有知识和趣味性的童谣,还标注了相关的中英文名称以及拼音。是一套不可多得得宝宝启蒙教材。");
		children.add(info);
		
        info = newItem(
		"宝宝识交通",
		R.drawable.more_bbx8,
		"com.renlelin.bbxjiaotong",
		"通过童谣教宝宝认识各种交通工具！包含了42张精选交通工具的图片和12种常用交通标志, 每页都配有一首朗朗上口的富有知识和趣味性的童谣, 还标注了相关的中英文名称以及拼音。是一套不可多得得宝宝启蒙教材。");
		children.add(info);

		// Second group, eight items.
		child.add(children);

		// --快乐阅读系列
		sGroupTitle = "快乐阅读系列";
		addGroup(sGroupTitle);
		children = new ArrayList<Info>();

		info = newItem("白雪公主", R.drawable.more_reading1,
				"com.renlelin.snowwhite.cn",
				"全系列的世界经典童话故事之一。全系列采用了绘本和语音讲述的方式制作。");
		children.add(info);

		info = newItem("小红帽", R.drawable.more_reading2,
				"com.renlelin.littleredridinghood.cn",
				"3种阅读模式。读给我听：是指有语音阅读的模式。我 来 读：是由父母或者自己来阅读。");
		children.add(info);

		info = newItem("睡美人", R.drawable.more_reading3,
				"com.renlelin.sleepingbeauty.cn",
				"录音DIY：是通过录音，用自己的声音来讲述故事，并且系统会一直保存你的声音，这样就可以不用每次都重复讲了。");
		children.add(info);

		info = newItem("皇帝的新装", R.drawable.more_reading4,
				"com.renlelin.emperorsclothes.cn",
				"相信你的孩子也很乐意听你的声音来给他们讲故事吧。");
		children.add(info);

		info = newItem("木偶奇遇记", R.drawable.more_reading5,
				"com.renlelin.pinocchio.cn",
				"特别要说明一下的是游戏模式，游戏模式可以随时在阅读的时候激活。");
		children.add(info);

		info = newItem("青蛙王子", R.drawable.more_reading6, "com.renlelin.qwwzcn",
				"系统会通过语音的方式向读者提出问题，这是考验你的眼力的时候了。");
		children.add(info);

		info = newItem("灰姑娘", R.drawable.more_reading7,
				"com.renlelin.cinerella.cn",
				"画面里隐藏了很多东西，快来一起找找吧！中英文双语设置，还可以用来学习英语哦。");
		children.add(info);

		info = newItem("快乐王子", R.drawable.more_reading8,
				"com.renlelin.happyprince.cn",
				"整个系列可爱生动，相信你家宝宝会喜欢的。");
		children.add(info);

		// Third group, eight items.
		child.add(children);

		// --快乐填色系列
		sGroupTitle = "快乐填色系列";
		addGroup(sGroupTitle);
		children = new ArrayList<Info>();

		info = newItem("海洋生物", R.drawable.more_color1,
				"com.renlelin.happycoloring.halobios.cn",
				"有趣的卡通填色系列。你可以通过快速选取颜色来给原本空白的区域填上颜色，也可以调整色彩的透明度，通过多次填充实现你想要的任何色彩。");
		children.add(info);

		info = newItem("昆虫", R.drawable.more_color2,
				"com.renlelin.happycoloring.insects.cn",
				"填色完成后的图你可以选择保存，它将会在特有的图卡模式下显示出来。");
		children.add(info);

		info = newItem("鸟类", R.drawable.more_color3,
				"com.renlelin.happycoloring.avifauna.cn",
				"图卡模式我们设置了画面中物体的音效和英语的标准的发音，如果你有兴趣学习英语的发音，可以使用画面下方的录音按钮录制你的发音，这样就可以通过播放键和标准发音进行对比学习了。");
		children.add(info);

		info = newItem("恐龙", R.drawable.more_color4,
				"com.renlelin.happycoloring.dinosaurs.cn",
				"当然，如果你喜欢学习里面动物或者其他物体的声音，当然也可以试一试，或许你可以成为一个口技表演者。快速选页，快速找到你想要看到的图。");
		children.add(info);

		info = newItem("动物", R.drawable.more_color5,
				"com.renlelin.happycoloring.animals.cn",
				"丰富而有趣的卡通形象。方便的调色功能，将可以实现任何颜色。标准的英语发音和录音对比功能，让你方便的实现发音对比。");
		children.add(info);

		info = newItem("交通工具", R.drawable.more_color6,
				"com.renlelin.happycoloring.vehicles.cn",
				"作品保存功能，你将制作出独一无二的属于自己的图卡。想听听他们都怎么叫吗？你只要按一下就行了。");
		children.add(info);

		// Fourth group, six items.
		child.add(children);

		// --睡前故事系列
		sGroupTitle = "睡前故事系列";
		addGroup(sGroupTitle);
		children = new ArrayList<Info>();

		info = newItem("100个宝宝睡前故事(1)", R.drawable.more_story1,
				"com.renlelin.bedtimestory1",
				"100个好听的小故事,专业的配音,优美的音效。让小朋友不再为找故事听而发愁,想听就听!");
		children.add(info);

		info = newItem("100个宝宝睡前故事(2)", R.drawable.more_story2,
				"com.renlelin.bedtimestory2", "每个应用，包含了20个故事。小孩子睡前必备应用。");
		children.add(info);

		info = newItem("100个宝宝睡前故事(3)", R.drawable.more_story3,
				"com.renlelin.bedtimestory3", "休眠模式下，仍能使用，不用担心宝宝的视力问题。");
		children.add(info);

		info = newItem("100个宝宝睡前故事(4)", R.drawable.more_story4,
				"com.renlelin.bedtimestory4", "可以设定播放列表，轻松管理播放顺序。");
		children.add(info);

		info = newItem("100个宝宝睡前故事(5)", R.drawable.more_story5,
				"com.renlelin.bedtimestory5", "一个个有趣动听的故事，让小宝宝每天都能快乐的入睡。");
		children.add(info);

		// Fifth group, five items.
		child.add(children);

		// The adapter is built only after both lists are complete.
		adapter = new ExpandInfoAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Titles are added here, but children are added separately with child.add, so every addGroup
	 * call needs a matching child.add in the same order.
	 */
	public void addGroup(String sGroupTitle) {
		group.add(sGroupTitle);
	}

	/**
	 * id is a drawable resource shown as the row icon, and url is an Android package name, not a
	 * web address.
	 */
	public Info newItem(String name, int id, String url, String detail) {
		Info info = new Info();
		info.name = name;
		info.id = id;
		info.detail = detail;
		info.url = url;
		return info;
	}

	public Intent getApp(String url) {
		final PackageManager packageManager = this.getPackageManager();
		Intent intent = null;
		try {
			// Any exception is swallowed and leaves the intent null, which sends the caller to
			// downloadApp.
			intent = packageManager.getLaunchIntentForPackage(url);
		} catch (Exception e) {
		}
		return intent;
	}

	public void launchApp(Intent intent) {
		// The launch intent already names its target component, so only the action is changed to
		// ACTION_VIEW before starting it.
		intent.setAction(Intent.ACTION_VIEW);
		startActivity(intent);
	}

	public void downloadApp(String url) {
		Uri uri = Uri.parse("market://details?id=" + url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			// no app store on this device
		}
	}

	/**
	 * One list entry: display name, icon resource id, description text and the package name in
	 * url.
	 */
	static class Info {
		String name;
		int id;
		String detail;
		String url;
	}

	/**
	 * Cached views of one inflated row plus the package name last bound to it; the click listener
	 * depends on url being set.
	 */
	static class ViewHolder {
		TextView name;
		TextView detail;
		ImageView icon;
		String url;
	}

	/**
	 * Inner class, so it reads the activity's group and child fields directly; changing those
	 * lists without notifying the adapter leaves the shown list out of step with them.
	 */
	public class ExpandInfoAdapter extends BaseExpandableListAdapter {
		Activity activity;
		
		LayoutInflater mInflater;

		public ExpandInfoAdapter(Activity owner) {
			activity = owner;
			mInflater = LayoutInflater.from(activity);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return child.get(groupPosition).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			// Child ids restart at 0 in each group, so they repeat across groups; hasStableIds
			// returns false accordingly.
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return child.get(groupPosition).size();
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean lastChild, View convertView, ViewGroup parent) {
			return getView(groupPosition, childPosition, convertView, parent);
		}

		public TextView getChildViewStub(String text) {
			// Height 75 and the left padding of 36 are raw pixel values, while setTextSize(18) is
			// in scaled pixels.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 75);

			TextView textView = new TextView(activity);
			textView.setLayoutParams(lp);
			textView.setTextSize(18);
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			textView.setPadding(36, 0, 0, 0);
			textView.setText(text);
			return textView;
		}

		public View getView(int groupPosition, int childPosition,
				View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unnecessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				// Inflated with a null parent, so the row's root layout parameters from the XML
				// are not applied.
				convertView = mInflater.inflate(R.layout.more_list_item, null);

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.name);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.headIcon);
				holder.detail = (TextView) convertView
						.findViewById(R.id.info);

				// Storing the holder as the tag lets recycled rows skip findViewById and lets
				// onChildClick find the row's package.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Info info = child.get(groupPosition).get(childPosition);
			holder.name.setText(info.name);
			holder.icon.setImageResource(info.id);
			holder.detail.setText(info.detail);
			// Must be rebound on every call, because a recycled row keeps the package of whatever
			// item it showed before.
			holder.url = info.url;
			return convertView;
		}

		public Object getGroup(int groupPosition) {
			return group.get(groupPosition);
		}

		public int getGroupCount() {
			return group.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// convertView is ignored, so a new TextView is built for every group row each time it
			// is drawn.
			return getGroupViewStub(getGroup(groupPosition).toString());
		}

		public TextView getGroupViewStub(String text) {
			// Group header height is 64 pixels with a 55-pixel left indent, set in code rather
			// than from a layout.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 64);

			TextView textView = new TextView(activity);
			textView.setLayoutParams(lp);
			textView.setTextSize(20);
			textView.setTextColor(Color.BLACK);
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			textView.setPadding(55, 0, 0, 0);
			textView.setText(text);
			return textView;
		}

		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Must return true, or the list view would not deliver clicks to the child-click listener.
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public void onGroupCollapsed(int groupPosition) {
		}

		public void onGroupExpanded(int groupPosition) {
		}
	}

	/**
	 * Returns true only when an active network exists and reports itself available; otherwise it
	 * shows a dialog whose OK button closes this activity, and returns false.
	 */
	private boolean checkNetwork() {
		boolean bRunning = false;
		ConnectivityManager connManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is called twice; the null test guards the first result only.
		if (connManager.getActiveNetworkInfo() != null) {
			bRunning = connManager.getActiveNetworkInfo().isAvailable();
		}
		if (!bRunning) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(R.string.netword_invalid).setMessage(
							R.string.netword_msg);
			builder.setPositiveButton(R.string.button_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							MoreNewActivity.this.finish();
						}
					}).create();
			// show() on the builder creates and displays its own dialog, separate from the one
			// made by create() above.
			builder.show();
		}
		return bRunning;
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back closes this activity; other keys fall through.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returning false reports the key as unhandled for every key code, including Back after
		// finish() has been called.
		return false;
	}
	
	/**
	 * Takes a View so it matches the signature a layout android:onClick handler needs; it opens
	 * MoreActivity without closing this one.
	 */
	public void goNet(View view){
		Intent intent = new Intent();
		intent.setClass(MoreNewActivity.this, MoreActivity.class);
		startActivity(intent);
	}
}
