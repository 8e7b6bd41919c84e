/*
 * Loads image file paths from the media store into a list of beans shown in a grid, and keeps a
 * second list of chosen paths. The click handler toggles paths in that list, the adapter reads it
 * to tick each cell, and the done button's label and the limit check compare its size to
 * pictureNum. Paths, not positions, identify a choice, so a path listed twice is ticked in both
 * cells.
 */
package com.raldeno.miceaide.album;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;
import com.raldeno.miceaide.utils.ImageUtility;
import com.sdsanmi.framework.util.ToastUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Picks up to "pictureNum" pictures from the device's media store, newest first. Done returns
 * RESULT_OK with their file paths as the string list extra "choicePicture"; back returns nothing.
 */
@ContentView(R.layout.activity_picture_pick)
public class PicturePickActivity extends BaseActivity {

    @ViewInject(R.id.gvPicture)
    private GridView gvPicture;
    @ViewInject(R.id.btnDone)
    private Button btnDone;

    private ArrayList<PicturePickBean> pictures = new ArrayList<>();
    private ArrayList<String> choice = new ArrayList<>();
    private PictureAdapter adapter;
    private int pictureNum;

    @Override
    protected void init() {
        // Without the extra the limit is one picture.
        pictureNum = getIntent().getIntExtra("pictureNum", 1);
        loadPictures();
        adapter = new PictureAdapter(pictures);
        gvPicture.setAdapter(adapter);
        showCount();
    }

    private void loadPictures() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // No media provider (or no permission) gives no cursor: an empty grid.
        if (cursor == null) {
            return;
        }
        try {
            // Throws if the cursor has no DATA column; the finally block still closes the cursor.
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                PicturePickBean bean = new PicturePickBean();
                bean.setPickPath(cursor.getString(dataColumn));
                pictures.add(bean);
            }
        } finally {
            cursor.close();
        }
    }

    private void showCount() {
        btnDone.setText("完成(" + choice.size() + "/" + pictureNum + ")");
    }

    @Event(value = R.id.gvPicture, type = AdapterView.OnItemClickListener.class)
    private void pictureClick(AdapterView<?> parent, View view, int position, long id) {
        String path = pictures.get(position).getPickPath();
        // A chosen path is always unchosen, even at the limit; only adding is blocked, e.g. with
        // pictureNum 3 and three chosen, a fourth tap shows the toast and changes nothing.
        if (choice.contains(path)) {
            choice.remove(path);
        } else if (choice.size() >= pictureNum) {
            ToastUtil.showShortToast(mContext, "最多选择" + pictureNum + "张图片");
            return;
        } else {
            choice.add(path);
        }
        // Redraws the grid so the ticks follow choice, then updates the label, e.g. "完成(2/3)".
        adapter.notifyDataSetChanged();
        showCount();
    }

    @Event(R.id.btnDone)
    private void done(View v) {
        Intent intent = new Intent();
        // Paths come back in the order they were picked; the list is empty if nothing was chosen.
        intent.putStringArrayListExtra("choicePicture", choice);
        setResult(RESULT_OK, intent);
        finish();
    }

    class PictureAdapter extends defaultAdapter<PicturePickBean> {

        /**
         * A single loader serves every cell, with R.mipmap.moren as its placeholder.
         */
        private final ImageUtility imageUtility = new ImageUtility(R.mipmap.moren);

        PictureAdapter(ArrayList<PicturePickBean> list) {
            super(list);
        }

        @Override
        protected BaseHolder getHodler(int position) {
            return new ViewHolder();
        }

        class ViewHolder extends BaseHolder<PicturePickBean> {
            private ImageView iv;
            private CheckBox cb;

            @Override
            protected View initView() {
                View view = View.inflate(mContext, R.layout.picture_pick_item, null);
                iv = (ImageView) view.findViewById(R.id.iv);
                cb = (CheckBox) view.findViewById(R.id.cb);
                return view;
            }

            @Override
            protected void refreshView(PicturePickBean data, int position) {
                imageUtility.showImage("file://" + data.getPickPath(), iv);
                // Recomputed on every bind because a reused cell still carries the previous
                // picture's tick.
                cb.setChecked(choice.contains(data.getPickPath()));
            }
        }
    }
}
