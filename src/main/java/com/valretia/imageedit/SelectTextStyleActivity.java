/*
 * Lists the built-in font styles, each previewing the CONTENT text, and returns the chosen one
 * with result code 103. setupAdapter builds one StickerRef per StickerUtils.fontPaths entry. It
 * then asks the adapter to preselect the style whose path and kind match the incoming TextStyle
 * extra, or the first style when none was passed. A tap records the style, brightens the send
 * button and stores the tapped view's EditorHolder in StickerUtils.editorHolder. Send returns a
 * result only after hasSelection has been set by a tap.
 */
package com.valretia.imageedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.valretia.imageedit.editor.EditorHolder;
import com.valretia.imageedit.utils.StickerUtils;
import com.prirator.base.util.StatusBarHelper;

import java.util.ArrayList;

public class SelectTextStyleActivity extends Activity {

	private Button backButton;
	private Button sendButton;
	private ListView textList;
	
	private ArrayList<StickerUtils.StickerRef> textStyles = new ArrayList<>();
	private String content;
	private StickerUtils.StickerRef selectedStyle;
	private StickerUtils.StickerRef initialStyle;
	private TextStyleAdapter styleAdapter;
	/**
	 * Set only by selectStyle, and it gates the send button.
	 */
	private boolean hasSelection;
	
	private void initViews() {
		this.backButton = (Button) findViewById(R.id.btn_back);
		this.sendButton = (Button) findViewById(R.id.btn_send);
		this.textList = (ListView) findViewById(R.id.lsv_text);
	}
	
	private void selectStyle(View view, int position) {
		selectedStyle = textStyles.get(position);
		hasSelection = true;
		sendButton.setTextColor(getResources().getColor(R.color.colorImageEditWhite));
		
		// The tag is cast to EditorHolder, so the adapter's item views must carry one. It is kept
		// in a static field, which outlives this activity.
		StickerUtils.editorHolder = (EditorHolder) view.getTag();
	}
	
	private void bindListeners() {
		TextItemClickListener listViewOnItemClickListener = new TextItemClickListener();
		this.textList.setOnItemClickListener(listViewOnItemClickListener);
		
		TextButtonClickListener buttonClickListener = new TextButtonClickListener();
		this.backButton.setOnClickListener(buttonClickListener);
		this.sendButton.setOnClickListener(buttonClickListener);
	}
	
	private void setupAdapter() {
		this.content = this.getIntent().getExtras().getString("CONTENT");
		// The intent must carry extras, but TextStyle may be absent, which leads to the first
		// style being preselected.
		this.initialStyle = (StickerUtils.StickerRef) this.getIntent().getExtras().getSerializable("TextStyle");
		
		if (this.content == null) {
			// A missing CONTENT extra becomes an empty preview string.
			this.content = "";
		}
		loadTextStyles();
		this.styleAdapter = new TextStyleAdapter(this, textStyles, content);
		this.textList.setAdapter(this.styleAdapter);

		if (this.initialStyle != null) {
			for (int i = 0; i < textStyles.size(); i++) {
				StickerUtils.StickerRef scannedStyle = textStyles.get(i);
				// A style matches only when both path and kind agree. If none matches, nothing is
				// preselected.
				if (scannedStyle.path.equals(initialStyle.path) && scannedStyle.kind == initialStyle.kind) {
					styleAdapter.selectPosition(i);
					break;
				}
			}
		} else {
			styleAdapter.selectPosition(0);
		}
	}
	
	private void loadTextStyles() {
		textStyles.clear();
		for (int i = 0; i < StickerUtils.fontPaths.length; i++) {
			StickerUtils.StickerRef stickerMeta = new StickerUtils.StickerRef();
			stickerMeta.kind = StickerUtils.StickerRef.SourceKind.BUILD_IN;
			stickerMeta.path = StickerUtils.fontPaths[i];
			textStyles.add(stickerMeta);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_text_style);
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

	class TextItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectStyle(view, position);
		}
	}
	
	class TextButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int buttonId = v.getId();
			if (buttonId == R.id.btn_back) {
				finish();
			} else if (buttonId == R.id.btn_send) {
				if (hasSelection) {
					Intent intent = new Intent();
					intent.putExtra("FONTINFO", selectedStyle);
					setResult(103, intent);
					finish();
				}
			}
		}
	}
}
