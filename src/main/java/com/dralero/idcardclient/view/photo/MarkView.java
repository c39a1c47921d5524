/*
 * Draws a translucent dark overlay over everything except a centered card-shaped frame, then a
 * white outline and a hint line centered in the frame. getFrameRect computes the frame from the
 * current view size on every call. onDraw uses it, and IDCardCameraView.crop does too, so the
 * frame on screen and the cropped area match. changeStatus swaps the hint between the two card
 * sides and redraws.
 */
package com.dralero.idcardclient.view.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拍身份证的遮罩：除居中的身份证形状框（85.6:54，宽为视图的 80%）外都压暗，
 * 画白色边框，框内写提示（人像面 / 国徽面）。
 */
public class MarkView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts with the back-side hint, the same text changeStatus(false) sets.
     */
    private String hint = "请将身份证国徽面放入框内";

    public MarkView(Context context) {
        this(context, null);
    }

    public MarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Alpha 0x99 is about 60 percent black over the preview.
        maskPaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        // Stroke width and text size are scaled by density, so they stay the same in dp on every
        // screen.
        framePaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
    }

    /**
     * isPositived 为 true 提示人像面，否则提示国徽面。
     */
    public void changeStatus(boolean isPositived) {
        hint = isPositived ? "请将身份证人像面放入框内" : "请将身份证国徽面放入框内";
        invalidate();
    }

    /**
     * 框在本视图中的位置（裁剪时用）。
     */
    public Rect getFrameRect() {
        // Width is 80 percent of the view, and height follows the 85.6:54 card ratio. A 720x1280
        // view gives w 576 and h round(363.36) = 363, at left 72 and top 458.
        int w = getWidth() * 8 / 10;
        int h = Math.round(w * 54f / 85.6f);
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect f = getFrameRect();
        int w = getWidth();
        int h = getHeight();
        // The four strips around the frame leave its inside unpainted, so the preview shows
        // through at full brightness.
        canvas.drawRect(0, 0, w, f.top, maskPaint);
        canvas.drawRect(0, f.bottom, w, h, maskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, maskPaint);
        canvas.drawRect(f.right, f.top, w, f.bottom, maskPaint);
        canvas.drawRect(f, framePaint);
        // Subtracting half of ascent plus descent moves the baseline so that the text's middle,
        // not its baseline, sits on the frame center.
        canvas.drawText(hint, f.centerX(), f.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
