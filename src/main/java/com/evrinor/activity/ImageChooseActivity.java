/*
 * Lets the user tick up to nine images in a grid of device images and returns the choices to the
 * calling screen. Utils.getImages supplies the list and ImageWork loads each thumbnail. A count
 * passed in by the caller starts the counter in the title bar. Touches on each cell's CheckBox
 * update that counter and a map from position to path. Tapping the counter sends the map back as
 * the result. onSetView must run before onBindData, because the adapter and the scroll listener
 * use the grid, list and loader it creates.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.utils.ImageModel;
import com.evrinor.utils.ImageWork;
import com.evrinor.utils.Utils;
import com.evrinor.widget.CustomToast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageChooseActivity extends BaseActivity{

    /**
     * Loaded once in onSetView, and adapter positions index straight into it. Each ImageModel's
     * checked flag is the only record of a cell's box state when views are recycled.
     */
    private List<ImageModel> mImageList ;
    private ImageWork mImageWork;
    private LayoutInflater mLayoutInflater;
    private Adapter mAdapter;
    private GridView mGridView;
    /**
     * Count shown as "(n/9)". It is seeded from the caller's "number" extra, so images already
     * chosen count toward the cap of nine, and each touch handled in getView moves it up or down
     * by one.
     */
    int number;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgchoose);
    }

    @Override
    protected void onSetView() {
        mImageWork = new ImageWork(this);
        mLayoutInflater = LayoutInflater.from(this);
        mImageList = Utils.getImages(this);
        mGridView = (GridView) findViewById(R.id.gv_main);
    }

    @Override
    protected void onBindData() {
        setTitle(true, "图片选择", 0);
        number = getIntent().getIntExtra("number", 0);
        title_right.setText("("+ number +"/9)选择");
        mAdapter = new Adapter();
        mGridView.setAdapter(mAdapter);
        path_map = new HashMap<>();
        // A fling pauses ImageWork loading only when Utils.hasHoneycomb() returns false; every
        // other scroll state, idle included, resumes it.
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_FLING) {
                    if (!Utils.hasHoneycomb()) {
                        mImageWork.setPauseWork(true);
                    }
                } else {
                    mImageWork.setPauseWork(false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The map returned here is the HashMap created just above, which is why the Serializable
        // cast holds.
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent back = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("path_map", (Serializable) path_map);
                back.putExtras(bundle);
                setResult(RESULT_OK, back);
                finish();
            }
        });
    }
    /**
     * Keys are grid positions and values are file paths. Put and remove use the position, so there
     * is at most one entry per cell.
     */
    private Map<Integer, String> path_map;
    private class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public Object getItem(int position) {
            return mImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ImageModel imageModel = (ImageModel) getItem(position);
            final String path = imageModel.getPath();
            Log.e("999", path);
            boolean isChecked = imageModel.getIsChecked();
            final ViewHolder holder ;
            if (view == null){
                holder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.item_grid_img,null);
                holder.imageView = (ImageView) view.findViewById(R.id.iv_imageView);
                holder.checkBox = (CheckBox) view.findViewById(R.id.cb_imageview);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            // This runs on ACTION_DOWN, before the CheckBox toggles, so isChecked() still gives
            // the old state. A checked box means this tap unchecks it, so the entry is removed and
            // the count drops; an unchecked box means the path is added and the count rises.
            // Example: at 8, tapping an unchecked box stores it and shows (9/9). At 9, another
            // unchecked tap shows the limit toast and returns true, which consumes the touch so
            // the box never toggles. Unchecking works at any count.
            holder.checkBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                        if (number < 9){
                            if (holder.checkBox.isChecked()){
                                path_map.remove(position);
                                number--;
                                title_right.setText("("+ number +"/9)选择");
                            }else {
                                path_map.put(position, path);
                                number++;
                                title_right.setText("("+ number +"/9)选择");

                            }
                        }else {
                            if (holder.checkBox.isChecked()){
                                path_map.remove(position);
                                number--;
                                title_right.setText("("+ number +"/9)选择");
                            }else {
                                CustomToast.showToast(getActivity(),"图片选择上限",1000);
                                return true;
                            }
                        }
                    }
                    // Returning false lets the CheckBox handle the rest of the gesture and toggle
                    // itself.
                    return false;
                }
            });
            // Mirrors the box state into this row's ImageModel so a recycled view later shows the
            // right tick. It is attached before setChecked, so the set below writes to the current
            // model and not to the model of the row this view showed before.
            holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    imageModel.setIsChecked(b);
                }
            });
            holder.checkBox.setChecked(isChecked);
            // Thumbnail loading goes to ImageWork, which obeys the pause flag set by the scroll
            // listener.
            mImageWork.loadImage(path, holder.imageView);
            return view;
        }

        class ViewHolder{
            ImageView imageView;
            CheckBox checkBox;
        }
    }

}
