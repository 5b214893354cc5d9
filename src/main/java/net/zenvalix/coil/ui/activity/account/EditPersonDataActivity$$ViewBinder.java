/*
 * Wires the edit-profile screen's layout views into an EditPersonDataActivity and sends three of
 * them to its click handler. bind looks up each view by resource id in the source, casts it to the
 * type of the matching field and stores it on the target. The picture, nickname-button and
 * sex-button views also get a listener that forwards to target.onClick. unbind clears the same
 * eleven fields, so bind must run before the activity reads them, and unbind only after it stops
 * using them.
 */
package net.zenvalix.coil.ui.activity.account;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class EditPersonDataActivity$$ViewBinder<T extends EditPersonDataActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails on a missing id instead of returning null. The quoted description
        // names the field, so the failure points straight at the layout mismatch; every lookup
        // below follows this pattern.
        view = (View) finder.findRequiredView(source, R.id.app_bar, "field \'mAppBar\'");
        target.mAppBar = finder.castView(view, R.id.app_bar, "field \'mAppBar\'");
        view = (View) finder.findRequiredView(source, R.id.toolbar_content_container, "field \'mToolbarContainer\'");
        // There is no castView here because the field is declared as plain View, so the found view
        // is stored as it is; mBaseContainer below works the same way.
        target.mToolbarContainer = view;
        view = (View) finder.findRequiredView(source, R.id.base_container, "field \'mBaseContainer\'");
        target.mBaseContainer = view;
        view = (View) finder.findRequiredView(source, R.id.head_blur, "field \'headBlur\'");
        target.headBlur = finder.castView(view, R.id.head_blur, "field \'headBlur\'");

        view = (View) finder.findRequiredView(source, R.id.view_picture, "field \'mViewPicture\' and method \'onClick\'");
        target.mViewPicture = finder.castView(view, R.id.view_picture, "field \'mViewPicture\'");
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap reaches onClick once. The activity tells the three views
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.textView_nickname, "field \'textViewNickname\'");
        target.textViewNickname = finder.castView(view, R.id.textView_nickname, "field \'textViewNickname\'");
        view = (View) finder.findRequiredView(source, R.id.btn_nickname, "field \'btnNickname\' and method \'onClick\'");
        target.btnNickname = finder.castView(view, R.id.btn_nickname, "field \'btnNickname\'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.textView_sex, "field \'textViewSex\'");
        target.textViewSex = finder.castView(view, R.id.textView_sex, "field \'textViewSex\'");
        view = (View) finder.findRequiredView(source, R.id.btn_sex, "field \'btnSex\' and method \'onClick\'");
        target.btnSex = finder.castView(view, R.id.btn_sex, "field \'btnSex\'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.et_sign, "field \'etSign\'");
        target.etSign = finder.castView(view, R.id.et_sign, "field \'etSign\'");
        view = (View) finder.findRequiredView(source, R.id.tv_text_count, "field \'tvTextCount\'");
        target.tvTextCount = finder.castView(view, R.id.tv_text_count, "field \'tvTextCount\'");
    }

    @Override
    public void unbind(T target)
    {
        // After this every bound field is null, so any later use of them by the activity throws a
        // NullPointerException.
        target.mAppBar = null;

        target.mToolbarContainer = null;
        target.mBaseContainer = null;
        target.headBlur = null;
        target.mViewPicture = null;
        target.textViewNickname = null;
        target.btnNickname = null;
        target.textViewSex = null;
        target.btnSex = null;
        target.etSign = null;
        target.tvTextCount = null;
    }
}
