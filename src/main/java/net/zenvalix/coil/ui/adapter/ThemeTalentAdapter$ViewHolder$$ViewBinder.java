/*
 * Connects each view field of ThemeTalentAdapter.ViewHolder to its view in the item layout by
 * resource id, and clears those fields again on unbind. The quoted field names are used only in
 * the messages ButterKnife reports when a view is missing or has the wrong type.
 */
package net.zenvalix.coil.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

public class ThemeTalentAdapter$ViewHolder$$ViewBinder<T extends ThemeTalentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required. findRequiredView fails at bind time if the id is absent from the item
   * view, so a layout change that drops one of these ids breaks every row, not just one field.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nike_name, "field 'mTvNikeName'");
    target.mTvNikeName = finder.<TextView>castView(view, R.id.tv_nike_name, "field 'mTvNikeName'");
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'mTvAttention'");
    target.mTvAttention = finder.<TextView>castView(view, R.id.tv_attention, "field 'mTvAttention'");
    view = finder.findRequiredView(source, R.id.ll_nike_name, "field 'mLlNikeName'");
    target.mLlNikeName = finder.<LinearLayout>castView(view, R.id.ll_nike_name, "field 'mLlNikeName'");
    view = finder.findRequiredView(source, R.id.tv_describe, "field 'mTvDescribe'");
    target.mTvDescribe = finder.<TextView>castView(view, R.id.tv_describe, "field 'mTvDescribe'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_total, "field 'mRlTotal'");
    target.mRlTotal = finder.<RelativeLayout>castView(view, R.id.rl_total, "field 'mRlTotal'");
    view = finder.findRequiredView(source, R.id.iv_head_pic, "field 'mIvHeadPic'");
    target.mIvHeadPic = finder.<ImageView>castView(view, R.id.iv_head_pic, "field 'mIvHeadPic'");
  }

  /**
   * Sets every bound field back to null so the holder no longer refers to the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvNikeName = null;
    target.mTvAttention = null;
    target.mLlNikeName = null;
    target.mTvDescribe = null;
    target.mRecyclerView = null;
    target.mRlTotal = null;
    target.mIvHeadPic = null;
  }
}
