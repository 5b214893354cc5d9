/*
 * Shows a drop-down list of post themes under an anchor view and passes the tapped theme to
 * ClassifyListener. The constructor sizes the window from the theme count and renders each theme's
 * name as a row. showWithSelection dims the activity, shows the list and flags the theme with the
 * given id. Every dismissal, including one from an item tap, restores full opacity. The caller's
 * list and its models are kept and changed in place, so the caller sees the new flags.
 */
package net.zenvalix.coil.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.PostThemeServiceModel;

public class ClassifyPopupWindow extends PopupWindow{

    /**
     * Kept as an Activity because setBackgroundAlpha changes this activity's window.
     */
    private Activity context;
    private List<PostThemeServiceModel> themes;
    private com.zhy.adapter.recyclerview.CommonAdapter adapter;
    private ClassifyListener listener;

    public ClassifyPopupWindow(final Activity context, List<PostThemeServiceModel> themes, ClassifyListener listener){
        super(context);
        this.context = context;
        this.listener = listener;

        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_classify, null);
        setContentView(view);

        setWidth((int)(context.getResources().getDimension(R.dimen.coil_theme_classify_popup_item_width) + context.getResources().getDimension(R.dimen.coil_common_padding_left_right)));
        // Height fits the rows exactly: the item height times the theme count, plus the triangle
        // height, less one divider. With 3 themes, 40 px rows, an 8 px triangle and a 1 px
        // divider, this gives 120 + 8 - 1 = 127 px.
        setHeight((int)((int)context.getResources().getDimension(R.dimen.coil_theme_classify_popup_item_height) * themes.size() +
                context.getResources().getDimension(R.dimen.coil_explore_icon_subject_triangle_height) - context.getResources().getDimension(R.dimen.coil_common_divider_line_size)));

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        this.themes = new ArrayList<>();
        this.themes = themes;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<PostThemeServiceModel>(
                context,R.layout.item_classify,this.themes) {

            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, PostThemeServiceModel postThemeServiceModel, int position) {
                TextView beforeTextView = (TextView) holder.getConvertView().findViewById(R.id.tv_classify_name);
                beforeTextView.setText(postThemeServiceModel.getTheme());
                // Selected state mirrors the isUserTheme flag, which showWithSelection sets before
                // it refreshes the adapter.
                beforeTextView.setSelected(postThemeServiceModel.isUserTheme());
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
               // Dismissing first restores the activity's opacity before the listener runs.
               dismiss();
               ClassifyPopupWindow.this.listener.onThemeSelected(ClassifyPopupWindow.this.themes.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {

                return false;
            }
        });


        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is set so that outside touches and the back key can dismiss the
        // popup.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.PopupAnimation);
    }

    public void setBackgroundAlpha(float bgAlpha)
    {
        // The alpha applies to the whole activity window, so 0.5 makes everything behind the popup
        // half transparent and 1.0 brings it back.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void showWithSelection(View view, int selectedTheme){
        // Does nothing while already showing, so repeated calls neither dim again nor reset the
        // selection.
        if(!isShowing()) {
            setBackgroundAlpha(0.5f);
            showAsDropDown(view);
            for (PostThemeServiceModel theme : themes) {
                // Each theme whose id equals selectedTheme is flagged and all others are cleared,
                // so an unknown id leaves no row selected.
                theme.setUserTheme(theme.getId() == selectedTheme);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackgroundAlpha(1.0f);
    }

    public interface ClassifyListener{
        void onThemeSelected(PostThemeServiceModel theme);
    }
}
