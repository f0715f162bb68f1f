/*
 * Shows the signed-in user's received ratings: a summary score, a grid of rating labels and two
 * lists of score rows, all filled from one network response. onCreate builds the views and calls
 * getComment with an empty label, which starts a GetDataThread that reports back through mHandler.
 * On code 1001 the handler keeps the CommentData and initdata copies its three lists into the
 * fields the three adapters read, then refreshes them. Tapping a grid label re-requests with that
 * label's id, and tapping the all-comments row re-requests with an empty label. onDestroy drops
 * pending messages and interrupts any running request.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.CommentData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;

/**
 * Handles clicks on the back icon and the all-comments row through onClick; grid taps use their
 * own item listener.
 */
public class MyCommentActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvTitle, tvRight, tv_comment_score, tv_comment_comapre;

	private TextView tv_comment_arrive_time, tv_comment_number,
			tv_commnet_arrive_quntity;

	private ImageView iv_left, iv_select_comment;

	private RelativeLayout mBack;
	private ListView lv_comment,lv_score;

	private RatingBar rb_arrive_time, rb_arrive_quntity;
	private LinearLayout liner_all_comment;
	private Myadapter adapter;

	private MyScoreadapter score_adapter;
	private Gv_Adapter gv_adapter;

	private GridView gv_label;
	/**
	 * Starts as an empty instance so getComment can hand an object to the first request;
	 * afterwards it holds the last non-null response.
	 */
	private CommentData mData = new CommentData();
	/**
	 * The three lists stay null until the first successful response, and each adapter reports zero
	 * rows while its list is null or empty.
	 */
	private ArrayList<CommentData.labelList> labellist;
	private ArrayList<CommentData.scoreList> scorelist;
	private ArrayList<CommentData.evaluateList> evaluateList;
	private String[] mNames = { "好评3", "中评4", "差评4", "态度好5", "准时3", "安全4",
			"负责6", "服务好6", "服务好7" };

	/**
	 * Holds the id of the last tapped label; an empty string asks for the unfiltered comments.
	 */
	private String labelType = "";

	/**
	 * Only the most recent request is tracked, and a new request interrupts a still-running one
	 * before replacing it.
	 */
	private GetDataThread mThread;
	private ProgressDialog mDialog;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views directly.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Code 1001 is the success path with a CommentData in obj; every other code is treated
			// as a failure whose obj, if present, is shown as a toast.
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				System.out.println(msg.obj+"88888888888888888888888");
				// mData is replaced only by a non-null result, so the grid click handler reads the
				// response the grid is showing.
				CommentData data = (CommentData) msg.obj;
				
				if (null == data) {
					Tools.showToast(MyCommentActivity.this, "暂时没有评分数据哟...");
				} else {
					mData = data;
					initdata(mData);
				}
				break;
				

			case 1002:
				dismissProgressDialog();
				if (null != msg.obj) {
					Tools.showToast(MyCommentActivity.this, msg.obj.toString());
				}
				break;
			// Also receives code 4 from getComment's offline path, so the no-network text is shown
			// here.
			default:
				dismissProgressDialog();
				if (null != msg.obj) {
					Tools.showToast(MyCommentActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);
		initHeader();
		initview();
		getComment(labelType);
	}

	@Override
	protected void onDestroy() {
		// Removing queued messages first keeps a late result from updating views or showing a
		// toast after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (mThread != null && mThread.isRunning()) {
			mThread.interrupt();
		}
		dismissProgressDialog();
		// The dialog belongs to this activity's window, so the reference is dropped along with it.
		mDialog = null;
		super.onDestroy();
	}

	/**
	 * An empty comprehensive score shows as 0; for example, if getMoreOtherNew returns "5", the
	 * text becomes "0/5". Any other score uses getComprehensiveScoreNew in the same "score/total"
	 * form.
	 */
	private void initdata(CommentData mData) {
		// tv_comment_score
		if ("".equals(mData.getComprehensiveScore())) {
			tv_comment_score.setText("0" + "/"
					+ mData.getMoreOtherNew());
		} else if (mData.getComprehensiveScore().length() == 1) {
			tv_comment_score.setText(mData.getComprehensiveScoreNew() + "/"
					+ mData.getMoreOtherNew());
		} else {
			tv_comment_score.setText(mData.getComprehensiveScoreNew() + "/"
					+ mData.getMoreOtherNew());
		}

		tv_comment_comapre.setText(mData.getMoreOther());
		tv_comment_number.setText(mData.getAllRatedCount());

		// The lists are stored by reference and the adapters read these fields on every getView,
		// so the notify calls below must come after all three assignments.
		labellist = mData.getLabelList();

		scorelist = mData.getScoreList();

		evaluateList = mData.getEvaluateList();

		adapter.notifyDataSetChanged();
		gv_adapter.notifyDataSetChanged();
		score_adapter.notifyDataSetChanged();
	}

	// 获取评价
	private void getComment(String labelType) {

		// When offline no thread starts and no dialog is shown; the message goes through the
		// handler's default branch instead.
		if (!Tools.isNetworkConnected(this)) {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		} else {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}

			// The first URL argument is always empty here; only the label filter changes between
			// requests.
			String url = Config.getInstance().getURL_getMyComment("", labelType);
			mThread = new GetDataThread(this, mHandler, url, mData);
			// One dialog is shown per request and is dismissed by whichever handler message
			// arrives.
			showProgressDialog();
			mThread.start();
		}

	}

	private void initHeader() {
		tvRight = (TextView) findViewById(R.id.tv_title_right);
		tvRight.setVisibility(View.GONE);
		tvRight.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.tv_title_content);
		tvTitle.setText(getResources().getString(R.string.user_tv_33));

		mBack = (RelativeLayout) findViewById(R.id.rlayout_back);

		iv_left = (ImageView) findViewById(R.id.iv_title_left);
		iv_left.setOnClickListener(this);
	}

	private void initview() {

		tv_comment_score = (TextView) findViewById(R.id.tv_comment_score);
		tv_comment_comapre = (TextView) findViewById(R.id.tv_compare);
		rb_arrive_time = (RatingBar) findViewById(R.id.ratingbar_comment_arrive_time);
		rb_arrive_quntity = (RatingBar) findViewById(R.id.ratingbar_comment_arrive_quntity);
		tv_comment_arrive_time = (TextView) findViewById(R.id.tv_comment_arrive_time);
		tv_commnet_arrive_quntity = (TextView) findViewById(R.id.tv_comment_quntity_score);
		lv_comment = (ListView) findViewById(R.id.lv_comment);
		tv_comment_number = (TextView) findViewById(R.id.tv_comment_number);

		gv_label = (GridView) findViewById(R.id.gv_label);

		liner_all_comment = (LinearLayout) findViewById(R.id.liner_all_comment);
		iv_select_comment = (ImageView) findViewById(R.id.iv_select_comment);

		liner_all_comment.setOnClickListener(this);
		// Starts selected to match the unfiltered request made in onCreate.
		iv_select_comment.setSelected(true);
		
		adapter = new Myadapter();
		gv_adapter = new Gv_Adapter();
		lv_comment.setAdapter(adapter);

		lv_score=(ListView) findViewById(R.id.lv_score);
		score_adapter=new MyScoreadapter();
		lv_score.setAdapter(score_adapter);
		
		gv_label.setAdapter(gv_adapter);
		gv_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears the all-comments marker, since the list is about to be filtered by a
				// label.
				if (iv_select_comment.isSelected()) {
					iv_select_comment.setSelected(false);
				}
				// The position indexes the same list the grid shows, because initdata sets
				// labellist from the same mData.
				labelType = mData.getLabelList().get(position).getLabelId();

				getComment(labelType);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.liner_all_comment:
			// Both branches reselect the marker and reload without a label filter.
			if (iv_select_comment.isSelected()) {
				iv_select_comment.setSelected(true);
				getComment("");
			} else {
				iv_select_comment.setSelected(true);
				getComment("");
			}
			break;
		default:
			break;
		}
	}

	private void showProgressDialog() {
		// Created once on first use and reused for later requests.
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(this);
		}
		mDialog.show();
	}

	private void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Fills the label grid from labellist. Each cell joins the description and count with no
	 * separator, so a description "Fast" with count "3" reads "Fast3".
	 */
	private class Gv_Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (labellist != null && labellist.size() > 0) {
				return labellist.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns null and id 0 because the click listener works from the position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Gv_Holer holder = null;
			// A new view is inflated only when no recycled one is offered; a recycled view reuses
			// the holder saved in its tag.
			if (convertView == null) {

				holder = new Gv_Holer();

				convertView = LayoutInflater.from(MyCommentActivity.this)
						.inflate(R.layout.label_textview, null);
				holder.tv_label = (TextView) convertView
						.findViewById(R.id.tv_label);
				convertView.setTag(holder);

			} else {

				holder = (Gv_Holer) convertView.getTag();

			}
			holder.tv_label.setText(labellist.get(position).getLabelDesc()
					+ labellist.get(position).getLabelCount());

			return convertView;
		}

	}

	/**
	 * Backs lv_comment from scorelist, one row per entry showing user name, date, remark and mark.
	 */
	private class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (scorelist != null && scorelist.size() > 0) {
				return scorelist.size();
			} else {
				return 0;
			}

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {

				holder = new ViewHolder();

				convertView = LayoutInflater.from(MyCommentActivity.this)
						.inflate(R.layout.item_comment, null);

				holder.tv_person_phone = (TextView) convertView
						.findViewById(R.id.tv_person_phone);
				holder.tv_comment_time = (TextView) convertView
						.findViewById(R.id.tv_comment_time);
				holder.tv_comment_detail_time = (TextView) convertView
						.findViewById(R.id.tv_comment_detail_time);
				holder.rb_comment = (RatingBar) convertView
						.findViewById(R.id.ratingbar_comment);
				holder.tv_comment_detail_score = (TextView) convertView
						.findViewById(R.id.tv_comment_detail_score);
				holder.tv_comment_content = (TextView) convertView
						.findViewById(R.id.tv_comment_detail_content);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_person_phone.setText(scorelist.get(position)
					.getUserName());

			holder.tv_comment_time.setText(scorelist.get(position)
					.getScoreDate());

			holder.tv_comment_content.setText(scorelist.get(position)
					.getRemark());

			// mark is parsed before any branch runs, and the parsed value drives the rating bar.
			// Text that is not numeric leaves the rating at 0.
			String mark = scorelist.get(position).getMark();
			// For example, a mark of "4.5" sets the bar to 4.5, while "" fails to parse and leaves
			// it at 0.
			float f = 0f;
			try {
				f = Float.parseFloat(mark);
			} catch (NumberFormatException e) {
				f = 0f;
			}
			if (mark.length() >= 0) {
				holder.tv_comment_detail_score.setText(scorelist.get(position)
						.getMark());
			} else if ("".equals(mark)) {
				holder.tv_comment_detail_score.setText(scorelist.get(position)
						.getMark());
			} else {
				holder.tv_comment_detail_score.setText(scorelist.get(position)
						.getMark());
			}
			// The bar gets the parsed value, while the text above always shows the raw mark
			// string.
			holder.rb_comment.setRating(f);
			return convertView;
		}

	}

	/**
	 * Backs lv_score from evaluateList, one row per entry with a name label and its score.
	 */
	private class MyScoreadapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (evaluateList != null && evaluateList.size() > 0) {
				return evaluateList.size();
			} else {
				return 0;
			}

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ScoreViewHolder holder = null;

			if (convertView == null) {

				holder = new ScoreViewHolder();

				convertView = LayoutInflater.from(MyCommentActivity.this)
						.inflate(R.layout.item_score, null);

				holder.tv_score_name = (TextView) convertView
						.findViewById(R.id.tv_score_name);
				holder.tv_score = (TextView) convertView
						.findViewById(R.id.tv_score);

				convertView.setTag(holder);

			} else {
				holder = (ScoreViewHolder) convertView.getTag();
			}

			holder.tv_score.setText(evaluateList.get(position).getScore());

			// The name gets a fixed suffix, so "Speed" is shown as "Speed :  ", placed beside the
			// score text.
			holder.tv_score_name.setText(evaluateList.get(position)
					.getScoreName()
					+ " :  ");

			return convertView;
		}

	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_person_phone;
		TextView tv_comment_time;
		TextView tv_comment_detail_time;
		TextView tv_comment_detail_score;
		RatingBar rb_comment;
		TextView tv_comment_content;
	}

	/**
	 * Holds the two text views of a score row.
	 */
	class ScoreViewHolder {
		TextView tv_score;
		TextView tv_score_name;
	}

	/**
	 * Holds the single text view of a label cell.
	 */
	class Gv_Holer {
		TextView tv_label;
	}

}
