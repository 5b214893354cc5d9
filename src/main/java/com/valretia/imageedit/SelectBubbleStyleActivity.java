/*
 * Lets the user pick a bubble style from a grid of built-in bubbles and returns it to the caller.
 * onCreate builds one StickerMeta per StickerUtils.bubblePaths entry. onStart then schedules a
 * delayed message that clicks the grid item for the bubble passed in the intent, or the first item
 * if none was passed. A click highlights the item, records the bubble with its position as its
 * layer, and brightens the send button. Send returns the chosen bubble with result code 102, but
 * only after a selection. Back finishes without setting a result.
 */
package com.valretia.imageedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.valretia.imageedit.utils.StickerUtils;
import com.prirator.base.util.StatusBarHelper;

import java.util.ArrayList;

public class SelectBubbleStyleActivity extends Activity {

	private Button backButton;
	private Button sendButton;
	private GridView bubbleGrid;
	private BubbleAdapter bubbleAdapter;
	private ArrayList<StickerUtils.StickerMeta> bubbleList = new ArrayList<>();
	private StickerUtils.StickerMeta initialBubble;
	private StickerUtils.StickerMeta selectedBubble;
	/**
	 * Defaults to the first bubble and is replaced by the incoming bubble's layer when a bubble
	 * was passed in.
	 */
	private int selectedPosition = 0;
	private boolean hasSelection = false;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (initialBubble != null) {
				// The layer is read as a grid position, because the click listener stores the
				// position there with setLayer.
				selectedPosition = initialBubble.getLayer();
			}
			// performItemClick goes through the same listener as a user tap. getChildAt counts
			// only visible children, so the first visible position is subtracted; an item that is
			// off screen has no view.
			bubbleGrid.performItemClick(
					bubbleGrid.getChildAt(selectedPosition - bubbleGrid.getFirstVisiblePosition()), selectedPosition,
					bubbleGrid.getItemIdAtPosition(selectedPosition));
		}
	};

	private void initViews() {
		this.backButton = (Button) findViewById(R.id.btn_back);
		this.sendButton = (Button) findViewById(R.id.btn_send);
		this.bubbleGrid = (GridView) findViewById(R.id.gv_bubble);
	}

	private void bindListeners() {
		BubbleItemClickListener gridViewOnItemClickListener = new BubbleItemClickListener();
		this.bubbleGrid.setOnItemClickListener(gridViewOnItemClickListener);

		ButtonClickListener buttonClickListener = new ButtonClickListener();
		this.backButton.setOnClickListener(buttonClickListener);
		this.sendButton.setOnClickListener(buttonClickListener);
	}

	private void setupAdapter() {
		loadBubbleStyles();
		this.bubbleAdapter = new BubbleAdapter(this, bubbleList);
		this.bubbleGrid.setAdapter(this.bubbleAdapter);
	}

	private void loadBubbleStyles() {
		bubbleList.clear();
		for (int i = 0; i < StickerUtils.bubblePaths.length; i++) {
			StickerUtils.StickerMeta stickerMeta = new StickerUtils.StickerMeta();
			stickerMeta.origin = StickerUtils.StickerMeta.OriginKind.BUILD_IN;
			stickerMeta.thumbnailPath = StickerUtils.bubblePaths[i];
			// Each bubbleRects row holds x, y, width and height in that order. Rows are indexed in
			// step with bubblePaths.
			stickerMeta.x = StickerUtils.bubbleRects[i][0];
			stickerMeta.y = StickerUtils.bubbleRects[i][1];
			stickerMeta.width = StickerUtils.bubbleRects[i][2];
			stickerMeta.height = StickerUtils.bubbleRects[i][3];
			bubbleList.add(stickerMeta);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bubble_style);
		StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.colorImageEditFunctionBar));
		initViews();
		bindListeners();
		setupAdapter();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read on every start, so coming back to the activity repeats the preselection.
		initialBubble = (StickerUtils.StickerMeta) getIntent().getSerializableExtra("BUBBLEINFO");

		// 延迟选中初始气泡，等待网格项布局完成
		this.bubbleGrid.postDelayed(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 500);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class BubbleItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// view is null when the preselected item has no view on screen. In that case the
			// highlight is skipped but the selection is still recorded.
			if (view != null) {
				BubbleAdapter.BubbleViewHolder holder = (BubbleAdapter.BubbleViewHolder) view.getTag();
				holder.background.setSelected(true);
			}

			selectedBubble = bubbleList.get(position);
			// Storing the position in the layer lets a later launch that passes this bubble find
			// its grid item again.
			selectedBubble.setLayer(position);
			hasSelection = true;
			sendButton.setTextColor(getResources().getColor(R.color.colorImageEditWhite));
		}
	}

	class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int buttonId = v.getId();
			if (buttonId == R.id.btn_back) {
				finish();
			} else if (buttonId == R.id.btn_send) {
				// Without a selection, send does nothing.
				if (hasSelection) {
					Intent intent = new Intent();
					intent.putExtra("BUBBLEINFO", selectedBubble);
					setResult(102, intent);

					finish();
				}
			}
		}
	}
}
