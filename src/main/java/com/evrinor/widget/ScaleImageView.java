/*
 * Image view that drives its own Matrix from raw touch events. A drag pans the image, two
 * ACTION_UPs within 300 ms toggle between the minimum and maximum scale, and a single tap reports
 * the touched point in bitmap coordinates to an OnClickImageListener. setImageBitmap records the
 * bitmap size, onMeasure derives the scale range from it and the view size, and comWall turns the
 * current scale into the pan limits that postTranslateTo enforces. mMatrix, mCurrScale and the
 * limits are shared state, so every scale change needs a comWall call before any panning, as the
 * double-tap path does.
 */
package com.evrinor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class ScaleImageView extends ImageView {

    /*双击click事件的判定时间*/
    private static int mDoubleClickTimeout = 300;

    /*图片的初始宽、高*/
    private int mOrigWidth;
    private int mOrigHeight;
    /*图片的当前、最小、最大缩放值*/
    private float mCurrScale = 1f;
    private float mMinScale = 1f;
    private float mMaxScale = 1f;
    private boolean mUseUserScale = false;

    /*平移变换的上(下)界x(y)*/
    private float mMinTx;
    private float mMinTy;
    private float mMaxTx;
    private float mMaxTy;

    /*上次点击时刻*/
    private long mLastPressTime = 0;
    /*是否拖拽*/
    private Boolean mIsDrag = false;

    /*上次位置点*/
    private PointF mPLast;
    private Matrix mMatrix;

    String debug = "ScaleBUG";

    public ScaleImageView(Context context) {
        super(context);

        // Being clickable makes ImageView's own onTouchEvent accept ACTION_DOWN. So although the
        // listener below returns false, the view keeps receiving the MOVE and UP events of the
        // gesture.
        super.setClickable(true);
        mPLast = new PointF();
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);

        super.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MotionEvent e = event;

                int action = e.getAction();
                float x = e.getX();
                float y = e.getY();
                if (action == MotionEvent.ACTION_DOWN){
                    mPLast.set(x, y);
                    mIsDrag = true;
                }
                else if (action == MotionEvent.ACTION_UP) {
                    mIsDrag = false;
                    //判断双击
                    long pressTime = System.currentTimeMillis();
                    // Timing runs from one ACTION_UP to the next, so the interval includes the
                    // second press and not just the gap between taps.
                    if (pressTime <= mLastPressTime + mDoubleClickTimeout){
                        float scaleTo;  //缩放到的值
                        // The ratio is applied on top of the existing scale. With min 0.5 and max
                        // 2, scaleTo is 4 and the matrix goes from 0.5 to 2; the other branch
                        // assumes the current scale is the maximum and applies 0.25 to return to
                        // 0.5.
                        if (mCurrScale == mMinScale) {
                            scaleTo = mMaxScale / mMinScale;
                            mCurrScale = mMaxScale;
                        } else {
                            scaleTo = mMinScale / mMaxScale;
                            mCurrScale = mMinScale;
                        }
                        // postScale scales about the origin, so the image is re-bounded by comWall
                        // and recentred afterwards.
                        mMatrix.postScale(scaleTo, scaleTo);
                        comWall();
                        toCenter();
                    }
                    //判断单击
                    else if (mClickImageListener != null) {
                        //获得图片左上角的坐标
                        mMatrix.getValues(mArray);
                        // Matrix indices 2 and 5 hold the translation. Subtracting them and
                        // dividing by the scale maps a touch at x 300, with translation 100 and
                        // scale 2, to bitmap x 100.
                        x -= mArray[2];
                        y -= mArray[5];
                        //缩放到原来图片上的坐标
                        x /= mCurrScale;
                        y /= mCurrScale;

                        mClickImageListener.onClickImage(x, y, mCurrScale);
                    }
                    mLastPressTime = pressTime;
                }
                //拖拽图像
                else if (action == MotionEvent.ACTION_MOVE && mIsDrag) {
                    //计算平移矩阵
                    x -= mPLast.x;  //x方向平移量
                    y -= mPLast.y;  //y方向平移量
                    //获得之前的平移矩阵
                    mMatrix.getValues(mArray);
                    postTranslateTo(mArray[2] + x, mArray[5] + y);
                    setImageMatrix(mMatrix);
                    //更新点
                    mPLast.set(e.getX(), e.getY());
                }
                return false;
            }
        });
    }

    /**
     * 平移图片至对应位置，限制在平移边界内
     * @param x
     * @param y
     */
    void postTranslateTo(float x, float y) {
        // Converts an absolute target translation into the delta that postTranslate needs,
        // clamping each axis to the limits from comWall. With limits -200..0, current -50 and
        // target 30, the target clamps to 0 and the delta is 50.
        mMatrix.getValues(mArray);
        float tx = mArray[2];
        float ty = mArray[5];
        if (x > mMaxTx)     tx = mMaxTx - tx;
        else if (x < mMinTx)    tx = mMinTx - tx;
        else tx = x - tx;
        if (y > mMaxTy) ty = mMaxTy - ty;
        else if (y < mMinTy)    ty = mMinTy - ty;
        else ty = y - ty;
        mMatrix.postTranslate(tx, ty);
    }

    /**
     * 计算图片平移边界
     */
    void comWall() {
        // The scaled bitmap size decides which way round the allowed translation range lies.
        float pWidth = mOrigWidth * mCurrScale;
        float pHeight = mOrigHeight * mCurrScale;

        // A narrower image may sit anywhere inside the view: a view of 1080 and an image of 540
        // give a range of 0..540. A wider image must keep the view covered, so its left edge
        // ranges from view width minus image width up to 0.
        if (pWidth <= getWidth()) {
            mMinTx = 0;
            mMaxTx = getWidth() - pWidth;
        } else {
            mMinTx = getWidth() - pWidth;
            mMaxTx = 0;
        }

        if (pHeight <= getHeight()) {
            mMinTy = 0;
            mMaxTy = getHeight() - pHeight;
        } else {
            mMinTy = getHeight() - pHeight;
            mMaxTy = 0;
        }
    }

    /**
     * 平移图片至居中
     */
    public void toCenter() {
        // Centring translation for the scaled image, negative when the image is larger than the
        // view. The delta from the current translation is posted, not the absolute value.
        float dx = (getWidth() - mOrigWidth * mCurrScale) / 2;
        float dy = (getHeight() - mOrigHeight * mCurrScale) / 2;
        mMatrix.getValues(mArray);
        mMatrix.postTranslate(dx - mArray[2], dy - mArray[5]);

        setImageMatrix(mMatrix);
    }

    /**
     * 将原图上的点移动到控件中心显示
     * @param x 原图上的X
     * @param y 原图上的Y
     */
    public void toCenter(float x, float y) {
        // The bitmap point is scaled to view pixels and the image is shifted so the point lands at
        // the view centre. The pan limits still apply, so points near an edge may not reach the
        // centre.
        x *= mCurrScale;
        y *= mCurrScale;
        postTranslateTo(getWidth() / 2 - x, getHeight() / 2 - y);
        setImageMatrix(mMatrix);
    }

    private float[] mArray = new float[9];

    /**
     * 调试函数，显示矩阵
     */
    void writeArray() {
        // Prints the 3x3 matrix row by row, with a line break after every third value, through the
        // log and a toast.
        mMatrix.getValues(mArray);
        StringBuilder str = new StringBuilder();
        int i = 0;
        for (float ele : mArray) {
            i++;
            str.append(ele+ "   ");
            if (i % 3 == 0) str.append("\n");
        }
        showMsg(str.toString());
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The recorded size drives the scale range and the pan limits. An image set through any
        // other setter leaves them at their previous values, which start at 0.
        mOrigWidth = bm.getWidth();
        mOrigHeight = bm.getHeight();
    }


    OnClickImageListener mClickImageListener;

    /**
     * Receives the tap point in unscaled bitmap coordinates along with the scale in force at that
     * moment.
     */
    public static interface OnClickImageListener {
        void onClickImage(float x, float y, float scale);
    }

    public void setOnClickImageListener(OnClickImageListener l) {
        mClickImageListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getWidth() is 0 until the first layout, so the first measure pass skips this block.
        // Later passes reset the scale to the minimum and recentre the image, discarding any zoom
        // or pan.
        if (getWidth() > 0) {


            if (!mUseUserScale) {
                // A ratio below 1 means the bitmap is smaller than the view on that axis. For a
                // 1000x1000 view, a 500x250 bitmap gives 0.5 and 0.25, so mMaxScale becomes
                // 1000/250 = 4 and the minimum stays 1. A 2000x4000 bitmap gives 2 and 4, so
                // mMinScale becomes 1000/2000 = 0.5.
                float scaleX = mOrigWidth * 1f / getWidth();
                float scaleY = mOrigHeight * 1f / getHeight();

                if (scaleX < 1 || scaleY < 1) {
                    //图片宽或高小于控件
                    mMaxScale = scaleX > scaleY ? (getHeight() * 1f / mOrigHeight) : (getWidth() * 1f / mOrigWidth);
                } else {
                    mMinScale = scaleX > scaleY ? (getHeight() * 1f / mOrigHeight) : (getWidth() * 1f / mOrigWidth);
                }
            }
            mCurrScale = mMinScale;
            mMatrix.setScale(mCurrScale, mCurrScale);
            comWall();
            toCenter();
        }

    }

    /**
     * Fixed bounds that stop onMeasure from deriving the range. The current scale is still reset
     * to minScale on the next measure pass.
     */
    public void setScale(float minScale, float maxScale) {
        mMinScale = minScale;
        mMaxScale = maxScale;
        mUseUserScale = true;
    }

    void showMsg(String msg) {
        showMsg(msg, false);
    }

    /**
     * Logs at warning level under the debug tag and shows the same text as a toast.
     */
    void showMsg(String msg, Boolean isLong) {
        Log.w(debug, msg);
        Toast.makeText(getContext(), msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
