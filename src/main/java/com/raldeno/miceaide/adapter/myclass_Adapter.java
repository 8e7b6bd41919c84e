/*
 * Lists GoodsClass categories as class_item rows, each with a radio button and edit and delete
 * controls. Every tap is reported to the owning screen through the Handler given to the
 * constructor; the adapter does not act on it itself. Each message carries the row position as obj
 * and a what code: 0 to select the row, 1 to delete, 2 to edit. The receiver must map that
 * position back into the same list.
 */
package com.raldeno.miceaide.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.bean.GoodsClass;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class myclass_Adapter extends defaultAdapter<GoodsClass> {

    private final Context context;
    private final ArrayList<GoodsClass> list;

    public myclass_Adapter(Context context, ArrayList<GoodsClass> list, Handler handler) {
        super(list);
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected BaseHolder getHodler(int position) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseHolder<GoodsClass> {
        View convertView;
        @ViewInject(R.id.rb)
        private RadioButton className;
        @ViewInject(R.id.edit)
        private TextView edit;
        @ViewInject(R.id.dele)
        private TextView dele;
        @ViewInject(R.id.ll_rb)
        private LinearLayout ll_rb;

        @Override
        protected View initView() {
            convertView = View.inflate(context, R.layout.class_item, null);
            x.view().inject(this, convertView);
            return convertView;
        }

        @Override
        protected void refreshView(GoodsClass data, final int position) {
            // The label is read through list.get(position) while the checked state comes from
            // data; the two agree when position indexes this adapter's list.
            className.setText(list.get(position).getName());
            // The radio state is set only from the model on bind. For a tap to move the check, the
            // Handler's receiver must update isOk and refresh the list.
            className.setChecked(data.isOk());
            ll_rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // obtainMessage(0, position) boxes position into Message.obj as an Integer;
                    // what 0 means the row area itself was tapped.
                    handler.obtainMessage(0, position).sendToTarget();
                }
            });
            dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除类目
                    handler.obtainMessage(1, position).sendToTarget();
                }
            });

            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //编辑类目
                    handler.obtainMessage(2, position).sendToTarget();
                }
            });

        }
    }

    /**
     * Receives every row event. It must be non-null, since each click dereferences it.
     */
    private Handler handler;
}
