/*
 * Works out on-screen sizes for banners and images from the screen width or from a
 * "w<digits>_h<digits>" token inside a string, and decorates TextViews with agreement links and
 * abbreviated counts. The three public image-size methods share parseImageSize and return a square
 * of the given width when no token is found. They differ only in how calcLimitedHeight or
 * calcScaledHeight clamps the aspect ratio. setAgreementLinks pairs LinkSpans tagged 1 and 2 with
 * a LinkClickListener that uses the tag to pick the page to open.
 */
package net.zenvalix.coil.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.StringRes;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.link.span.LinkSpan;
import com.link.span.LinkSpans;
import com.link.span.OnLinkClickListener;
import com.prirator.base.ui.BaseApplication;
import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.server.type.EnumBannerHeightType;
import net.zenvalix.coil.server.type.EnumBannerType;

public class DisplayUtils {

    /**
     * Returns the screen width divided by a width-to-height ratio, which is 2 unless a branch
     * below changes it. For a 1080-pixel screen, HomeRecommend gives 1080 / 2.5 = 432, the
     * SpecialTopic value gives about 552, and any other value gives 540. HomeRecommend is tested
     * first, so it wins if both constants share a value.
     */
    public static int calcBannerHeight(int bannerHeightType) {
        float ratio = 2F;
        float screenWidth = ScreenUtils.getScreenWidth();

        if(bannerHeightType == EnumBannerHeightType.HomeRecommend.value()) {
            ratio = 2.5F;
        }
        else if(bannerHeightType == EnumBannerType.SpecialTopic.value()) {
            ratio = 1.9550562F;
        }

        return Math.round(screenWidth / ratio);
    }

    // 高宽比最大为 1.5
    private static int calcLimitedHeight(int width, PointF size) {
        // The ratio is height over width. Source 400x1000 at width 300 gives 2.5, capped to 1.5,
        // so the result is 450. With size.x of 0 and a positive y the float division gives
        // Infinity, which is also capped to 1.5.
        float ratio = size.y / size.x;
        if (ratio > 1.5F) {
            ratio = 1.5F;
        }
        return Math.round(ratio * width);
    }

    // capAtSquare 为 true 时, 竖图的高度不超过宽度
    private static int calcScaledHeight(int width, PointF size, boolean capAtSquare) {
        // The ratio is width over height, so the result is width / ratio. At width 300, a 400x800
        // source gives 600 uncapped, or 300 with capAtSquare. A landscape 800x400 source gives 150
        // either way.
        float ratio = size.x / size.y;
        if (capAtSquare && ratio < 1.0F) {
            ratio = 1.0F;
        }
        return Math.round(width / ratio);
    }

    /**
     * The width is always scaledWidth, and the height follows the source aspect but never exceeds
     * 1.5 times the width.
     */
    public static PointF getImageSizeDefault(String matchVal, int scaledWidth) {
        PointF sizePointF = parseImageSize(matchVal);
        if (sizePointF == null) {
            return new PointF(scaledWidth, scaledWidth);
        }
        int scaledHeight = calcLimitedHeight(scaledWidth, sizePointF);

        return new PointF(scaledWidth, scaledHeight);
    }

    /**
     * The height follows the source aspect exactly, however tall the image is.
     */
    public static PointF getImageSizeForWidth(String matchVal, int scaledWidth) {
        PointF sizePointF = parseImageSize(matchVal);
        if (sizePointF == null) {
            return new PointF(scaledWidth, scaledWidth);
        }
        int scaledHeight = calcScaledHeight(scaledWidth, sizePointF, false);

        return new PointF(scaledWidth, scaledHeight);
    }

    /**
     * The width stays scaledWidth, and portrait sources come back square rather than taller.
     */
    public static PointF getImageSizeForHeight( String matchVal, int scaledWidth) {
        PointF sizePointF = parseImageSize(matchVal);
        if (sizePointF == null) {
            return new PointF(scaledWidth, scaledWidth);
        }
        int scaledHeight = calcScaledHeight(scaledWidth, sizePointF, true);

        return new PointF(scaledWidth, scaledHeight);
    }

    private static PointF parseImageSize( String matchVal) {
        PointF sizePointF = null;

        Pattern r;
        Matcher m;
        // find() takes the first match anywhere in the string, so "a_w640_h480.jpg" yields
        // 640x480. Digit runs too large for an int make parseInt throw NumberFormatException.
        r = Pattern.compile("w\\d+_h\\d+");
        m = r.matcher(matchVal);
        if (m.find()) {
            String widthHeight = m.group();
            // The match "w640_h480" splits into "w640" and "h480", and the letter prefixes are
            // stripped before parsing.
            String[] arr = widthHeight.split("_");
            int w = Integer.parseInt(arr[0].replace("w", ""));
            int h = Integer.parseInt(arr[1].replace("h", ""));

            sizePointF = new PointF(w, h);

        }

        return sizePointF;
    }

    /**
     * Finds the terms and privacy titles inside the agreement sentence and turns each into a
     * clickable span on one shared builder. If a title does not occur in the sentence, indexOf
     * returns -1, and the span range starts at -1.
     */
    public static void setAgreementLinks(Context context, TextView view) {
        LinkClickListener listener = new LinkClickListener(context);
        String text = context.getString(R.string.Register_20);
        String textTerms = context.getString(R.string.AboutCoil_4);
        String textPrivacy = context.getString(R.string.AboutCoil_3);

        SpannableStringBuilder spanText = new SpannableStringBuilder();
        spanText.append(text);

        int termsStart = text.indexOf(textTerms);
        int termsEnd = termsStart + textTerms.length();
        LinkSpan termsSpan = new LinkSpan();
        termsSpan.setStart(termsStart);
        termsSpan.setEnd(termsEnd);
        termsSpan.setText(spanText);
        termsSpan.setListener(listener);
        // The tag is the only thing LinkClickListener uses to decide which page to open.
        termsSpan.setTag(1);
        LinkSpans.apply(termsSpan);

        int privacyStart = text.indexOf(textPrivacy);
        int privacyEnd = privacyStart + textPrivacy.length();
        LinkSpan privacySpan = new LinkSpan();
        privacySpan.setStart(privacyStart);
        privacySpan.setEnd(privacyEnd);
        privacySpan.setText(spanText);
        privacySpan.setListener(listener);
        privacySpan.setTag(2);
        LinkSpans.apply(privacySpan);

        LinkSpans.attach(view, spanText, context.getResources().getColor(R.color.coil_base_sub_text_color));
    }

    /**
     * Tag 1 opens the terms of use and tag 2 opens the privacy policy. Any other tag does nothing.
     */
    private static class LinkClickListener implements OnLinkClickListener {
        public Context context;

        LinkClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onLinkClick(LinkSpan span) {
            switch (span.getTag()) {
                case 1:
                    CoilApplication.openTermsOfUse(context);
                    break;
                case 2:
                    CoilApplication.openPrivacyPolicy(context);
                    break;
            }
        }
    }

    /**
     * Counts below 10000 are shown as plain digits. From 10000 up, the count is divided by 10000,
     * formatted to one decimal and put into count_text, so 123456 becomes "12.3". The result is
     * then inserted into resId. String.format uses the default locale, so the decimal separator
     * can differ between devices.
     */
    public static void setCountText(TextView textView, @StringRes int resId, int count) {
        String c = String.valueOf(count);
        if(count >= 10000){
            c = BaseApplication.getAppContext().getString(R.string.count_text,  String.format("%.1f", ((float) count)/10000));
        }
        String s = BaseApplication.getAppContext().getString(resId, c);
        textView.setText(s);
    }
}
