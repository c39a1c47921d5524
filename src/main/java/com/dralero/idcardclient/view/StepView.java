/*
 * Draws a row of step indicators, one bitmap per StepPoint, with the bitmap showing whether each
 * step is reached. Callers hand over the items with setData and move the progress with setStep or
 * setCurrentStep; both store the step and ask for a redraw. onDraw splits the view's width evenly
 * among the items and has drawSelectedPoint pick and place each bitmap. The current step, the item
 * width and the tallest bitmap height seen so far are kept in fields that the drawing reads.
 */
package com.dralero.idcardclient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sincerly.common_util_lib.phone.DisplayUtils;
import com.dralero.idcardclient.R;

import java.util.ArrayList;
import java.util.List;

public class StepView extends View {

    private Paint paint;
    private Paint textPaint;
    /**
     * Index of the reached step, compared against item positions in the list rather than against
     * StepPoint.index.
     */
    private int currentStep;
    private int totalStep;
    private List<StepPoint> data = new ArrayList<>();
    public OnStepChangeListener listener;
    private int itemWidth = 0;
    /**
     * Tallest bitmap height drawn so far; it only grows across draws, so every item is
     * bottom-aligned against the tallest one ever seen.
     */
    private int maxHeight = 0;

    public StepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public StepView(Context context) {
        this(context, null);
    }

    private void init(@Nullable Context context, @Nullable AttributeSet attrs) {
        initPaint(context);
        initResource(context);
        initAttr(context, attrs);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtils.sp2px(context, 16.0F));
        textPaint.setColor(getResources().getColor(R.color.defaultTextColor));
        textPaint.setAntiAlias(true);
    }

    private void initResource(Context context) {

    }

    private void initAttr(@Nullable Context context, @Nullable AttributeSet attrs) {

    }


    public void setListener(OnStepChangeListener listener) {
        this.listener = listener;
    }

    public void setStep(int step) {
        this.currentStep = step;
        postInvalidate();
    }

    /**
     * Copies the entries into the view's own list, so later changes to the caller's list do not
     * show until setData is called again.
     */
    public void setData(List<StepPoint> pointList) {
        data.clear();
        data.addAll(pointList);
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch event, so this view keeps receiving the rest of each
        // gesture.
        event.getAction();
        return true;
    }

    public void setCurrentStep(int current) {
        this.currentStep = current;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        // Integer division: a 1000 px width with 4 items gives 250 px per item, and any remainder
        // pixels on the right stay empty.
        itemWidth = getWidth() / data.size();
        for (int i = 0; i < data.size(); i++) {
            drawSelectedPoint(canvas, data.get(i), i);
        }
    }

    private void drawSelectedPoint(Canvas canvas, StepPoint point, int index) {
        Bitmap bmp = null;
        // Point items are marked as reached up to and including currentStep. For example, with
        // currentStep 1, items 0 and 1 use their selected bitmaps.
        if (point.isPoint()) {
            if (index <= currentStep) {
                bmp = point.getSelectedBmp();
            }
        } else {
            // Non-point items use the selected bitmap when currentStep is 2 or 4, or when it is 0
            // and the item sits at index 1.
            if ((currentStep == 0 && index == 1) || currentStep == 4 || currentStep == 2) {
                bmp = point.getSelectedBmp();
            }
        }
        // Falls back to the normal bitmap whenever the selected one was not chosen or is null.
        if (bmp == null) {
            bmp = point.getNormalBmp();
        }
        Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        maxHeight = Math.max(bmp.getHeight(), maxHeight);
        int xLeft = index * itemWidth;
        int xRight = xLeft + itemWidth;
        // The top edge sits maxHeight above the bottom edge, shifted down by the top padding. With
        // a height of 100, a maxHeight of 40 and no padding, the top edge is at 60.
        int yTop = getHeight() - maxHeight + getPaddingTop();
        int yBottom = yTop + bmp.getHeight();
        // Non-point items are drawn one bitmap height lower than the points
        if (!point.isPoint()) {
            yTop += bmp.getHeight();
            yBottom = yTop + bmp.getHeight();
        }
        // Centers the bitmap in its slot. With a 250 px slot and a 40 px bitmap, it spans from 105
        // to 145 in the first slot.
        Rect destRt = new Rect(xLeft + itemWidth / 2 - bmp.getWidth() / 2, yTop, xRight - itemWidth / 2 + bmp.getWidth() / 2, yBottom);
        canvas.drawBitmap(bmp, rect, destRt, paint);
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public interface OnStepChangeListener {
        void onChanged(int current);
    }

    public static class StepPoint {
        private String text;
        private boolean isPoint;
        private int index;
        private Bitmap normalBmp, selectedBmp;

        public StepPoint(String text, boolean isPoint, int index, Bitmap normalBmp, Bitmap selectedBmp) {
            this.text = text;
            this.isPoint = isPoint;
            this.index = index;
            this.normalBmp = normalBmp;
            this.selectedBmp = selectedBmp;
        }

        public String getText() {
            // Returns an empty string instead of null.
            return text == null ? "" : text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isPoint() {
            return isPoint;
        }

        public void setPoint(boolean point) {
            isPoint = point;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public Bitmap getNormalBmp() {
            return normalBmp;
        }

        public void setNormalBmp(Bitmap normalBmp) {
            this.normalBmp = normalBmp;
        }

        public Bitmap getSelectedBmp() {
            return selectedBmp;
        }

        public void setSelectedBmp(Bitmap selectedBmp) {
            this.selectedBmp = selectedBmp;
        }
    }
}
