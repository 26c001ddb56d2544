/*
 * A replacement span that draws its characters with a caller-supplied Shader and reports their
 * measured width.
 */
package com.solsavio.component.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

public class GradientSpan extends ReplacementSpan {

    private Shader shader;

    public GradientSpan(Shader shader) {
        this.shader = shader;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setShader(shader);
        canvas.drawText(text, start, end, x, y, paint);
        // The Paint is shared with surrounding text, so leaving the shader set would tint what is
        // drawn after this span.
        paint.setShader(null); //恢复成原来的画笔

    }

    /**
     * Only the width is reported; fontMetricsInt is left unchanged.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        //这里只能返回int类型的整数,所以长度不够精确
        return (int) paint.measureText(text, start, end);
    }
}
