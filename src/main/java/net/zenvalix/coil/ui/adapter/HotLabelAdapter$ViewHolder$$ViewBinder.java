/*
 * Fills a hot-label row holder's image, name and button fields by id, and each view must exist in
 * the row layout. unbind nulls all three fields so a released holder keeps no view references.
 */
package net.zenvalix.coil.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

public class HotLabelAdapter$ViewHolder$$ViewBinder<T extends HotLabelAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView casts the found view to the field's declared type and fails with the given
        // description if the view is a different type.
        target.mIvLabel = finder.castView(finder.findRequiredView(source, R.id.iv_label, "field 'mIvLabel'"), R.id.iv_label, "field 'mIvLabel'");
        target.mTvLabel = finder.castView(finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'"), R.id.tv_label, "field 'mTvLabel'");
        target.mBtnLabel = finder.castView(finder.findRequiredView(source, R.id.btn_label, "field 'mBtnLabel'"), R.id.btn_label, "field 'mBtnLabel'");
    }

    @Override public void unbind(T target) {
        target.mIvLabel = null;
        target.mTvLabel = null;
        target.mBtnLabel = null;
    }
}
