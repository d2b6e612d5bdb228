/*
 * Popup menu with three camera actions that forwards each tap to an optional OnActionListener and
 * then closes. The constructor inflates the layout, routes the three views' clicks to onClick, and
 * sets up a wrap-size, focusable, transparent popup. Callers set the listener and call show with
 * an anchor view.
 */
package com.evrinor.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.utils.DistanceUtils;

public class ActionPop extends PopupWindow implements View.OnClickListener{
    private Context context;
    private View contentView;
    private TextView faceFilterView;
    private TextView flashView;
    private TextView switchCameraView;
    private OnActionListener listener;

    public ActionPop(Context context) {
        this.context = context;
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.action_pop_layout, null);
        faceFilterView=(TextView) contentView.findViewById(R.id.tv_face_filter);
        flashView = (TextView) contentView.findViewById(R.id.tv_flash);
        switchCameraView = (TextView) contentView.findViewById(R.id.tv_switch_camera);
        
        faceFilterView.setOnClickListener(this);
        flashView.setOnClickListener(this);
        switchCameraView.setOnClickListener(this);

        ((Activity) context).getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void show(View v) {
        // Anchors the popup at the bottom-right of the window holding v, offset by 10dp
        // horizontally and by 20dp plus the anchor's height vertically. If dpToPx gives 20 and 40
        // px and the anchor is 48 px tall, the offsets are 20 and 88 px.
        showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, DistanceUtils.dpToPx(context, 10),DistanceUtils.dpToPx(context, 20)+v.getHeight());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_face_filter:
                // The listener is optional; without one the tap only closes the popup.
                if (null != listener) {
                    listener.onFaceFilter();
                }
                break;
            case R.id.tv_flash:
                if (null != listener) {
                    listener.onFlash();
                }
                break;
            case R.id.tv_switch_camera:
                if (null != listener) {
                    listener.onSwitchCamera();
                }
                break;
            default:
                break;
        }
        // Runs after every click, whichever view was tapped and whether or not a listener is set.
        dismiss();
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the three menu actions; at most one method is called per tap.
     */
    public interface OnActionListener {
        void onFaceFilter();

        void onFlash();

        void onSwitchCamera();
    }
}
