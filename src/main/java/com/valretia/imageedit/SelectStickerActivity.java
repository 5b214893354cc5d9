/*
 * Shows the sticker categories in a list and returns a category's stickers to the caller with
 * result code 104. loadCategories builds one group per row of StickerUtils.stickerPaths and names
 * it in simplified Chinese, traditional Chinese or English depending on the default locale's
 * country. Tapping a row returns that group's stickers and name. Back returns the group named by
 * the CATEGORY extra or, when no category was given, the saved history stickers, filtered and
 * newest first.
 */
package com.valretia.imageedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.valretia.imageedit.utils.StickerUtils;
import com.prirator.base.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class SelectStickerActivity extends Activity {

	private Button backButton;
	private ListView stickerList;
	private ArrayList<StickerUtils.StickerGroup> categories = new ArrayList<>();
	private ArrayList<StickerUtils.HistorySticker> selectedStickers = new ArrayList<>();
	private CategoryAdapter categoryAdapter;
	private String category;

	private void initViews() {
		this.backButton = (Button) findViewById(R.id.btn_back);
		this.stickerList = (ListView) findViewById(R.id.lsv_sticker);
	}

	private void bindListeners() {
		StickerItemClickListener listViewOnItemClickListener = new StickerItemClickListener();
		this.stickerList.setOnItemClickListener(listViewOnItemClickListener);

		BackClickListener backButtonClickListener = new BackClickListener();
		this.backButton.setOnClickListener(backButtonClickListener);
	}

	private void setupAdapter() {
		// The intent must carry extras. category may be null, and on back that selects the history
		// path.
		this.category = this.getIntent().getExtras().getString("CATEGORY");
		loadCategories();
		this.categoryAdapter = new CategoryAdapter(this, categories, category);
		this.stickerList.setAdapter(this.categoryAdapter);
	}

	private void loadCategories() {
		categories.clear();
		
		String[] categoryNames;
		// The country code is compared in both letter cases. Any other country falls back to the
		// English names.
		if (Locale.getDefault().getCountry().equals("cn") || Locale.getDefault().getCountry().equals("CN")) {
			categoryNames = StickerUtils.categoryNames;
		} else if (Locale.getDefault().getCountry().equals("tw") || Locale.getDefault().getCountry().equals("TW")) {
			categoryNames = StickerUtils.categoryNamesTraditional;
		} else {
			categoryNames = StickerUtils.categoryNamesEnglish;
		}
		
		// categoryNames and featuredStickers are indexed by the same group index i, so each needs
		// at least as many entries as stickerPaths has rows.
		for (int i = 0; i < StickerUtils.stickerPaths.length; i++) {
			StickerUtils.StickerGroup category = new StickerUtils.StickerGroup();
			ArrayList<StickerUtils.HistorySticker> categorySubSticker = new ArrayList<>();
			for (int j = 0; j < StickerUtils.stickerPaths[i].length; j++) {
				StickerUtils.HistorySticker categoryItem = new StickerUtils.HistorySticker();
				categoryItem.kind = StickerUtils.HistorySticker.ChannelKind.BUILD_IN;
				categoryItem.path = StickerUtils.stickerPaths[i][j];
				// Every item in a group gets the group's featuredStickers entry as its name.
				categoryItem.name = StickerUtils.featuredStickers[i];
				categorySubSticker.add(categoryItem);
			}
			category.items = categorySubSticker;
			category.name = categoryNames[i];
			categories.add(category);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_sticker);
		StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.colorImageEditFunctionBar));
		initViews();
		bindListeners();
		setupAdapter();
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

	class StickerItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// selectedStickers now refers to the group's own list rather than a separate copy.
			selectedStickers = categories.get(position).items;
			Intent intent = new Intent();
			intent.putExtra("STICKERPATHLIST", selectedStickers);
			intent.putExtra("SELECTEDCATEGORYNAME", categories.get(position).name);
			setResult(104, intent);
			finish();
		}
	}

	class BackClickListener implements View.OnClickListener {

		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.btn_back) {
				Intent intent = new Intent();
				if (category != null) {
					// 返回当前类别的贴图
					for (int i = 0; i < categories.size(); i++) {
						if (categories.get(i).name.equals(category)) {
							selectedStickers = categories.get(i).items;
							break;
						}
					}
					intent.putExtra("STICKERPATHLIST", selectedStickers);
					intent.putExtra("SELECTEDCATEGORYNAME", category);
				} else {
					// 读取最近使用的贴图，去掉路径中含 2/2 4/4 6/6 7/7 8/8 的
					selectedStickers = (ArrayList<StickerUtils.HistorySticker>) StickerUtils.loadHistoryStickers(SelectStickerActivity.this, "HISTORY_STICKER");
					if (selectedStickers != null && selectedStickers.size() > 0) {
						int count = selectedStickers.size();
						// After a removal, i and count both step back, so the element that shifted
						// into slot i is checked next. For example, removing index 1 of 4 rechecks
						// index 1 with count 3.
						for (int i = 0; i < count; i++) {
							if (selectedStickers.get(i).path.contains("2/2") 
									|| selectedStickers.get(i).path.contains("4/4")
									|| selectedStickers.get(i).path.contains("6/6")
									|| selectedStickers.get(i).path.contains("7/7")
									|| selectedStickers.get(i).path.contains("8/8")) {
								selectedStickers.remove(i);
								i--;
								count--;
							}
						}
					}
					
					if (selectedStickers != null && selectedStickers.size() > 0) {
						Collections.reverse(selectedStickers); // 最近使用的图放前面
					}
					intent.putExtra("STICKERPATHLIST", selectedStickers);
					// category is null on this path, so the name extra is null.
					intent.putExtra("SELECTEDCATEGORYNAME", category);
				}
				setResult(104, intent);
				finish();
			}
		}
	}
}
