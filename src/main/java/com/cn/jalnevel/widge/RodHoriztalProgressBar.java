/*
 * Shows a horizontal progress bar over the fixed range 800 to 2200, with text drawn above and
 * below the bar. Callers pass absolute values to setProgress, which shifts them down by the
 * minimum before handing them to the inner ProgressBar. onDraw shifts them back up for the labels.
 * Optional Min and Max markers come from setMinValue and setMaxValue and are drawn only when
 * non-zero. Both label helpers map a value to an x position with the same formula and keep the
 * text inside the bar's horizontal bounds.
 */
package com.cn.jalnevel.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.exam.view.BaseLinearLayout;
import com.cn.jalnevel.utils.DensityUtils;

public class RodHoriztalProgressBar extends BaseLinearLayout {

    /**
     * Bound to the inner ProgressBar of the inflated layout. Every drawing and range method reads
     * its width, left, right and max.
     */
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Upper and lower ends of the absolute range. The inner bar's max holds only their difference.
     */
    int maxProgress;
    int minProgress;
    Paint paint;
    /**
     * Cached by onDraw, so the label helpers can use the bar's size from the current frame.
     */
    int currentProgress;
    int progressWidth;
    int progressHeight;
    /**
     * Marker values in absolute units. Zero means no marker is drawn.
     */
    private int minValue;
    private int maxValue;


    public RodHoriztalProgressBar(Context context) {
        super(context);
    }

    public RodHoriztalProgressBar(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public RodHoriztalProgressBar(Context context, AttributeSet attr, int def) {
        super(context, attr, def);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.layout_rob_horiztal_progress_bar;
    }

    @Override
    protected void initViews() {
        // Layouts skip onDraw unless this flag is cleared, and the labels are painted only there.
        setWillNotDraw(false);//绘制之前做的设置
        // Order matters: setProgressMax runs while minProgress is still 0, so it leaves the bar
        // alone. setProgressMin(800) then sets the bar's max to 2200 - 800 = 1400.
        setProgressMax(2200);
        setProgressMin(800);
        paint = new Paint();
        // The text size is in raw pixels, not scaled by density.
        paint.setTextSize(20);
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        currentProgress = progressBar.getProgress();
        // Nothing is drawn when the bar is empty or full.
        if (currentProgress != 0 && currentProgress != progressBar.getMax()) {
            progressWidth = progressBar.getWidth();
            progressHeight = progressBar.getHeight();
            //判断 max 是否有值
            if (maxValue != 0) {
                paint.setColor(getResources().getColor(R.color.font_color_999999));
                drawTopLabel(canvas, "Max", maxValue);
                paint.setColor(getResources().getColor(R.color.font_color_red));
                drawBottomLabel(canvas, maxValue + "", maxValue);
            }
            if (minValue != 0) {
                paint.setColor(getResources().getColor(R.color.font_color_999999));
                drawTopLabel(canvas, "Min", minValue);
                paint.setColor(getResources().getColor(R.color.font_color_red));
                drawBottomLabel(canvas, minValue + "", minValue);
            }
            //当前进度
            paint.setColor(getResources().getColor(R.color.font_color_999999));
            // Adds the offset back, so a bar progress of 700 is labelled 1500.
            drawBottomLabel(canvas, (currentProgress + minProgress) + "", currentProgress + minProgress);
        } else {
            return;
        }
    }

    /**
     * 更新进度的方法
     *
     * @param currentProgress
     */
    public void setProgress(int currentProgress) {
        // Stores the value relative to the minimum. For example, setProgress(1500) stores 700 out
        // of a max of 1400, which places the bar at its midpoint.
        progressBar.setProgress(currentProgress - minProgress);
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * 绘制提示框的方法
     *
     * @param cavas
     * @param params
     * @param currentProgress
     */
    public void drawTopLabel(Canvas cavas, String params, int currentProgress) {
        Rect rect = new Rect();//坐标
        paint.getTextBounds(params, 0, params.length(), rect);//返回包围字符串的最小矩形
        // Converts an absolute value to a fraction of the bar, then centres the text there.
        // Example: value 1500 on a bar 700 px wide gives 700 * 700 / 1400 = 350 px from the bar's
        // left, minus half the text width.
        int x = (int) (progressBar.getLeft() + (progressWidth * ((currentProgress - minProgress) * 1.0f / progressBar.getMax()))) - rect.centerX();//设置提示框横坐标
        int y = DensityUtils.dpToPx(10);//设置纵坐标
        //对提示框越界问题进行处理
        if (x < 0) {
            x = progressBar.getLeft();
        }
        if (x >= progressBar.getRight() - rect.width()) {
            x = progressBar.getRight() - rect.width();
        }
        cavas.drawText(params, x, y, paint);
    }

    public void drawBottomLabel(Canvas cavas, String params, int currentProgress) {
        Rect rect = new Rect();//坐标
        paint.getTextBounds(params, 0, params.length(), rect);//返回包围字符串的最小矩形
        // Uses the same x mapping as drawTopLabel but a lower baseline (38dp instead of 10dp), so
        // each value sits below its top label.
        int x = (int) (progressBar.getLeft() + (progressWidth * ((currentProgress - minProgress) * 1.0f / progressBar.getMax()))) - rect.centerX();//设置提示框横坐标
        int y = DensityUtils.dpToPx(38);//设置纵坐标
        //对提示框越界问题进行处理
        if (x < 0) {
            x = progressBar.getLeft();
        }
        if (x >= progressBar.getRight() - rect.width()) {
            x = progressBar.getRight() - rect.width();
        }
        cavas.drawText(params, x, y, paint);
    }

    /**
     * 设置进度条最大值的方法
     *
     * @param progressMax
     */
    private void setProgressMax(int progressMax) {
        this.maxProgress = progressMax;
        // The bar's max is set only once both ends are known and the range is positive. Otherwise
        // the bar keeps its current max.
        if (minProgress != 0 && maxProgress > minProgress) {
            progressBar.setMax(maxProgress - minProgress);
        }
    }

    /**
     * 设置进度条最小值的方法
     *
     * @param progressMin
     */
    private void setProgressMin(int progressMin) {
        this.minProgress = progressMin;
        if (maxProgress != 0 && maxProgress > minProgress) {
            progressBar.setMax(maxProgress - minProgress);
        }
    }
}
