/*
 * Turns each tag into a TextView for a flow layout, showing the tag's name and forcing an ellipsis
 * when an end-ellipsized view shows text that differs from the name.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.SimpleTagInfo;

public class PostTagAdapter extends TagAdapter<SimpleTagInfo> {
    private Context context;

    public PostTagAdapter(Context context, List<SimpleTagInfo> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, SimpleTagInfo simpleTagInfo) {
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.view_attention_post_tag,
                parent, false);
        tv.setText(simpleTagInfo.Name);
        // For example, if the view held "Trave" for the name "Travel", the last character is
        // replaced, giving "Trav…".
        if(tv.getEllipsize() == TextUtils.TruncateAt.END && !tv.getText().equals(simpleTagInfo.Name)){
            String s = tv.getText().toString();
            tv.setText(s.subSequence(0, s.length() - 1) + "…");
        }
        return tv;
    }
}
