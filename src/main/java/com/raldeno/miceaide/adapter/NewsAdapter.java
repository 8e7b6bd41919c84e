/*
 * Builds the rows of a news list, each with a title, a publish time and a thumbnail. The adapter
 * returns a new holder from each getHodler call. In initView the title is looked up by hand and
 * the other views are injected by xUtils; refreshView needs both to have happened first.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.news;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NewsAdapter extends defaultAdapter<news> {
    private final Context context;
    private final ArrayList<news> list;

    public NewsAdapter(Context context, ArrayList<news> list) {
        super(list);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected BaseHolder getHodler(int position) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseHolder<news> {
        View convertView;
        private TextView title;
        @ViewInject(R.id.time)
        private TextView time;

        @ViewInject(R.id.line)
        private View line;

        @ViewInject(R.id.iv)
        private ImageView iv;

        @Override
        protected View initView() {
            convertView = View.inflate(context, R.layout.news_item, null);
            title = (TextView) convertView.findViewById(R.id.title);
            // Fills the annotated fields (time, line, iv) by id. The title was found just above
            // and is not touched by this call.
            x.view().inject(this, convertView);

            return convertView;
        }

        @Override
        protected void refreshView(final news data, int position) {

            title.setText(data.getTitle());

            // The publish time is shown exactly as the item holds it, with no formatting here.
            time.setText(data.getFPublishTime());
            // Glide shows the placeholder while the thumbnail loads and tags the request to this
            // context's lifecycle.
            Glide.with(context).load(data.getThumbnailUrl()).placeholder(R.mipmap.morencic).into(iv);

        }
    }
}
