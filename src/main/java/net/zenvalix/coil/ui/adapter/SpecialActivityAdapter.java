/*
 * Adapter for a list of posts, each shown as a column-width card with an optional picture or video
 * cover, text and a like control. `setItems` and `addItems` first run `measurePosts`, which writes
 * onto each post an image height and width, a picture-count height, and a text height of 0 or 100.
 * `onBindData` reads those values back: it picks a line cap, estimates the text's line count with
 * `fitTextLines`, and sizes the containers through `updateItemLayout`. It then loads the cover
 * with Glide and shows the like state. The counting helpers share three counter fields, which must
 * be zeroed before each count.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;
import com.prirator.base.emotion.EmotionTextView;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.SimplePostInfo;
import net.zenvalix.coil.utils.DisplayUtils;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.utils.ScreenUtils;

public class SpecialActivityAdapter extends BaseAdapter2<SpecialActivityAdapter.ViewHolder, SimplePostInfo> {
  /**
   * Accumulators for the recursive counting helpers; each is reset inside fitTextLines just before
   * its helper runs, since the helpers only add to it.
   */
  private int bracketCount = 0, lineBreakCount = 0, invalidCharsCount = 0;
  private OnLikeClickListener listener;
  /**
   * Column width in pixels, computed once in the constructor and used for every image and text
   * container.
   */
  private int imageWidth;

  public SpecialActivityAdapter(Context context, OnLikeClickListener listener) {
    super(context);

    this.listener = listener;
    imageWidth = computeImageWidth();
  }

  // 估算文本行数并设置最大行数，返回文本区域高度
  private int fitTextLines(EmotionTextView textView, String text, int maxLines) {
    // Padding stays 0 when maxLines is 0, so an empty-text item returns height 0 and gets
    // setMaxLines(0).
    int padding = 0;
    float lineHeight;
    lineHeight = textView.getLineHeight();
    int lines;
    if (maxLines == 0) {
      lines = 0;
    } else {
      padding = textView.getPaddingLeft();

      bracketCount = 0;
      countOccurrences(text, "[");
      textView.getLineHeight();
      // Usable width is the column width minus the left padding counted on both sides.
      int width1 = computeImageWidth() - padding * 2;
      float fontSize = textView.getTextSize();
      // Treats every character as one text-size wide, e.g. 500 px usable at 40 px text gives
      // floor(12.5) = 12 characters per line.
      int avgLetterCountPerLine = (int) Math.floor((width1 / fontSize));

      invalidCharsCount = 0;
      countInvalidChars(text);
      // Each '[' removes three characters from the estimate, and characters flagged by
      // isValidXmlChar count half; a surrogate pair adds 2 to the count and so removes 1. E.g. 50
      // characters with two '[' gives 44.
      int fixedLength = text.length() - bracketCount * 3 - invalidCharsCount / 2;

      lineBreakCount = 0;
      countNewlines(text);
      // Continuing the example, ceil(44 / 12) = 4 wrapped lines plus one per newline, so one
      // newline gives 5.
      int calculatedLines = (int) Math.ceil(fixedLength / (1.0f * avgLetterCountPerLine)) + lineBreakCount;

      // Height-based cap keeping the text no taller than 1.5 column widths, e.g. 500 px width and
      // 50 px line height give ceil(15.0) = 15 lines.
      int maxAllowLines = (int) Math.ceil(computeImageWidth() * 1.5 / lineHeight);
      // Only a cap of 2 is used as given; any other nonzero value, including the 10 passed from
      // onBindData, falls back to the height-based cap.
      if (maxLines == 2) {
        lines = Math.min(calculatedLines, maxLines);
      } else {
        lines = Math.min(calculatedLines, maxAllowLines);
      }
    }

    textView.setMaxLines(lines);
    // Height is the left padding once plus lines times line height, truncated, e.g. 5 × 50 + 0 =
    // 250.
    return padding + (int) (lines * lineHeight);
  }

  private int measureImageHeight(String url) {
    // Only the y component of the size is used; the width is always the shared column width.
    return (int) DisplayUtils.getImageSizeDefault(url, imageWidth).y;
  }

  /**
   * Recursive: each call that finds the needle adds one to bracketCount and recurses on the rest
   * after the first match, so recursion depth equals the number of matches. The return value is
   * the field, not a per-call count, so it is right only when the field was zeroed first; "a[b[c"
   * from zero yields 2.
   */
  private int countOccurrences(String haystack, String needle) {
    int result = 0;
    if (haystack.contains(needle) && haystack.contains(needle)) {
      bracketCount++;
      String end = haystack.substring(haystack.indexOf(needle) + needle.length());
      countOccurrences(end, needle);
      result = bracketCount;
    }
    return result;
  }

  /**
   * Writes the sizes precomputed by measurePosts onto the views; the count label is visible only
   * for a positive countHeight. The casts require each view's parent to be a RelativeLayout.
   */
  private void updateItemLayout(TextView tvImageCount, ImageView ivImage,
                                RelativeLayout rlImageContent, RelativeLayout rlTextContent,
                                int imageHeight, int textHeight, int countHeight) {
    if (countHeight > 0) {
      tvImageCount.setVisibility(View.VISIBLE);
    } else {
      tvImageCount.setVisibility(View.GONE);
    }
    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) ivImage
            .getLayoutParams();
    imageParams.height = imageHeight;
    imageParams.width = imageWidth;
    ivImage.setLayoutParams(imageParams);
    // The picture and its container get the same size, so a height of 0 collapses both.
    imageParams = (RelativeLayout.LayoutParams) rlImageContent.getLayoutParams();
    imageParams.height = imageHeight;
    imageParams.width = imageWidth;
    rlImageContent.setLayoutParams(imageParams);
    RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) rlTextContent
            .getLayoutParams();
    textParams.height = textHeight;
    textParams.width = imageWidth;
    rlTextContent.setLayoutParams(textParams);
  }

  /**
   * Fields are filled by the generated binder when initViews runs.
   */
  public class ViewHolder extends BaseViewHolder<SimplePostInfo> {
    @Bind(R.id.iv_image)
    ImageView mIvImage;

    @Bind(R.id.tv_image_count)
    TextView mTvImageCount;

    @Bind(R.id.iv_video_mark)
    ImageView mIvVideoMark;

    @Bind(R.id.rl_image_content)
    RelativeLayout mRlImageContent;

    @Bind(R.id.tv_content)
    EmotionTextView mTvContent;

    @Bind(R.id.rl_text_content)
    RelativeLayout mRlTextContent;

    @Bind(R.id.iv_like)
    ImageView mIvLike;

    @Bind(R.id.tv_like_count)
    TextView mTvLikeCount;

    @Bind(R.id.linearLayout_down)
    RelativeLayout mLinearLayoutDown;

    public ViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    protected void initViews() {
      ButterKnife.bind(this, itemView);

    }

    @Override
    public void onBindData() {
      // Valid only after bind(item), which bindItem always calls first.
      final SimplePostInfo item = getItem();

      int textTotalHeight = 0;
      // measurePosts sets textHeight to 0 for empty content and 100 otherwise, so these branches
      // choose no lines, the tall cap for text-only posts, or two lines beside a picture.
      if (item.getTextHeight() == 0) {
        textTotalHeight = fitTextLines(mTvContent, item.getContent(), 0);
      } else if (item.getImageHeight() == 0 && item.getTextHeight() != 0) {
        textTotalHeight = fitTextLines(mTvContent, item.getContent(), 10);
      } else if (item.getImageHeight() != 0 && item.getTextHeight() != 0) {
        textTotalHeight = fitTextLines(mTvContent, item.getContent(), 2);
      }
      //设置样式
      updateItemLayout(mTvImageCount, mIvImage, mRlImageContent, mRlTextContent, item.getImageHeight(),
              textTotalHeight, item.getCountHeight());
      // A count above the configured maximum shows the maximum itself; zero shows the post_good
      // string instead of a number.
      if (item.getEmoticonCount() == 0) {
        mTvLikeCount.setText(ResourceStrings.getString2(R.string.post_good));
      } else if (item.getEmoticonCount() > context.getResources().getInteger(R.integer.coil_max_emoticon_count)) {
        mTvLikeCount.setText(String.valueOf(context.getResources().getInteger(R.integer.coil_max_emoticon_count)));
      } else {
        mTvLikeCount.setText(String.valueOf(item.getEmoticonCount()));
      }
      //默认隐藏
      mIvVideoMark.setVisibility(View.GONE);
      // Corner radius applied by the top-corner rounding in both load branches.
      int corner = (int) context.getResources().getDimension(R.dimen.explore_item_bg_corner);
      // A video cover takes priority over the picture URL; with neither, nothing is loaded and the
      // image area was already sized to height 0.
      if (item.getVideoList() != null && item.getVideoList().size() > 0
              && !TextUtils.isEmpty(item.getVideoList().get(0).CoverPictureUrl)) {
        // The load is sized to the precomputed width and height so the bitmap matches the
        // container set in updateItemLayout.
        Glide.with(context).load(item.getVideoList().get(0).CoverPictureUrl)
                .override(imageWidth, item.getImageHeight())
                .bitmapTransform(new CenterCrop(context),
                        new RoundedCornersTransformation(context, corner, 0,
                                RoundedCornersTransformation.CornerType.TOP))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mIvImage);
        // For videos measurePosts sets countHeight to 0, so this label text is set but stays
        // hidden.
        if (item.getPictureNum() > 1) {  //判断图片张数
          mTvImageCount.setText(String.valueOf(item.getPictureNum()));
        }
        mIvVideoMark.setVisibility(View.VISIBLE);
      } else if (!TextUtils.isEmpty(item.getPictureUrl())) {
        Glide.with(context).load(item.getPictureUrl())
                .override(imageWidth, item.getImageHeight())
                .bitmapTransform(new CenterCrop(context),
                        new RoundedCornersTransformation(context, corner, 0,
                                RoundedCornersTransformation.CornerType.TOP))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mIvImage);
        // Here countHeight is 60 exactly when pictureNum > 1, so the label is shown only when this
        // text is set.
        if (item.getPictureNum() > 1) {  //判断图片张数
          mTvImageCount.setText(String.valueOf(item.getPictureNum()));
        }
      }
      // 判断点赞状态
      if (item.getSelectedEmotion() == 0) {
        mIvLike.setImageResource(R.drawable.explore_button_home_post_face_selected_default);
        mTvLikeCount.setTextColor(context.getResources().getColor(R.color.coil_sub_text));
      } else {
        mIvLike.setImageResource(R.drawable.explore_button_home_post_face_selected);
        mTvLikeCount.setTextColor(context.getResources().getColor(R.color.coil_main_yellow));
      }
      // Empty content leaves any recycled text in place, but fitTextLines already set max lines
      // and container height to 0.
      if (!TextUtils.isEmpty(item.getContent())) {
        mTvContent.setText(item.getContent());
      }
      // The selected state and adapter position are read at click time, so the branch follows the
      // item's current state.
      mLinearLayoutDown.setOnClickListener(v -> {
        if (item.getSelectedEmotion() == 0) {
          listener.onLike(item.getId(), getAdapterPosition());
        } else {
          listener.onUnlike(item.getId(), getAdapterPosition());
        }
      });
    }
  }

  @Override
  public SpecialActivityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View v = inflateView(R.layout.item_special_activity, parent);
    return new ViewHolder(v);
  }

  @Override
  protected void bindItem(ViewHolder holder, int position, List<Object> payloads) {
    // bind must precede onBindData so getItem returns this position's post; payloads are ignored.
    holder.bind(getItem(position));
    holder.onBindData();
  }

  /**
   * Receives the post id and the adapter position at click time.
   */
  public interface OnLikeClickListener {
    void onLike(int id, int position);

    void onUnlike(int id, int position);
  }

  // 返回 true 表示该字符不在合法 XML 字符范围内
  private boolean isValidXmlChar(char c) {
    // Returns false for characters in the listed ranges and true otherwise, so true means outside
    // them. A Java char never exceeds 0xFFFF, so the last range never matches; surrogate halves
    // and 0xFFFE–0xFFFF return true.
    if (c == 0x00
            || c == 0x9
            || c == 0xA
            || c == 0xD
            || (c >= 0x20 && c <= 0xD7FF)
            || (c >= 0xE000 && c <= 0xFFFD)
            || (c >= 0x10000 && c <= 0x10FFFF)) {
      return false;
    }
    return true;
  }

  /**
   * Same recursive pattern as countOccurrences, accumulating into lineBreakCount, which must be
   * zeroed first.
   */
  private int countNewlines(String haystack) {
    int result = 0;
    if (haystack.contains("\n") && haystack.contains("\n")) {
      lineBreakCount++;
      String end = haystack.substring(haystack.indexOf("\n") + "\n".length());
      countNewlines(end);
      result = lineBreakCount;
    }
    return result;
  }

  /**
   * Adds to invalidCharsCount rather than resetting it, so a caller must zero it first.
   */
  private int countInvalidChars(String text) {
    int strLen = text.length();
    for (int i = 0; i < strLen; i++) {
      char ch = text.charAt(i);
      if (isValidXmlChar(ch)) {
        invalidCharsCount++;
      }
    }
    return invalidCharsCount;
  }

  private int computeImageWidth() {
    int w = ScreenUtils.getScreenWidth();
    // Integer division, e.g. a 1080 px screen with 36 dp at density 3 (108 px) gives (1080 − 108)
    // / 2 = 486.
    return (w - ScreenUtils.dpToPx(36f)) / 2;
  }

  @Override
  public void setItems(List<SimplePostInfo> items) {
    // Measuring before handing the list to the base class ensures the sizes are set before any
    // bind; the posts are modified in place.
    measurePosts(items);
    super.setItems(items);
  }

  @Override
  public void addItems(List<SimplePostInfo> items) {
    // New pages are measured the same way before they are appended.
    measurePosts(items);
    super.addItems(items);
  }

  /**
   * A video cover wins over a picture; only a non-video post with a picture and more than one
   * picture gets countHeight 60. A post with neither keeps its image width unchanged and gets
   * image height 0.
   */
  void measurePosts(List<SimplePostInfo> items) {
    for (int i = 0; i < items.size(); i++) {
      //视频画面
      if (items.get(i).getVideoList() != null && items.get(i).getVideoList().size() > 0
              && !TextUtils.isEmpty(items.get(i).getVideoList().get(0).CoverPictureUrl)) {
        int imageHeight = measureImageHeight(items.get(i).getVideoList().get(0).CoverPictureUrl);
        items.get(i).setImageHeight(imageHeight);
        //设置图片宽
        items.get(i).setImageWidth(imageWidth);
        items.get(i).setCountHeight(0);
      } else {
        //图片
        if (!TextUtils.isEmpty(items.get(i).getPictureUrl())) {
          int imageHeight = measureImageHeight(items.get(i).getPictureUrl());
          items.get(i).setImageHeight(imageHeight);
          //设置图片宽
          items.get(i).setImageWidth(imageWidth);
          if (items.get(i).getPictureNum() > 1) {
            items.get(i).setCountHeight(60);
          } else {
            items.get(i).setCountHeight(0);
          }
        } else {
          items.get(i).setImageHeight(0);
          items.get(i).setCountHeight(0);
        }
      }
      //文本
      if (TextUtils.isEmpty(items.get(i).getContent())) {
        items.get(i).setTextHeight(0);
      } else {
        // 100 is only a nonzero marker for onBindData; the real text height is computed at bind
        // time.
        items.get(i).setTextHeight(100);
      }
    }
  }
}
