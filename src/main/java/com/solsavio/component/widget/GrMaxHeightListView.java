/*
 * A ListView whose measured height is capped by a grMaxHeight dimension attribute read once at
 * construction.
 */
package com.solsavio.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义最大高度的ListView
 */
public class GrMaxHeightListView extends ListView {

    private int maxHeight;

    public GrMaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取自定义属性
        int attr = getResources().getIdentifier("GrMaxHeightListView","styleable",context.getPackageName());
        // The attribute id is resolved by name into a one-entry array, so its value sits at index
        // 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[] {
                getResources().getIdentifier("grMaxHeight","attr",context.getPackageName())
        });
        try {
            //返回索引0对应的属性的像素数，如果属性值为空，返回int最大值
            maxHeight = ta.getDimensionPixelSize(0, Integer.MAX_VALUE);
        } finally {
            //  应该一直调用  TypedArray.recycle() 当你用完TypedArray对象时。 类型数组是一个共享资源，必须回收再使用。
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a spec size of 1200px with maxHeight 600 is rebuilt as 600 with the same mode;
        // a cap of 0, or one at least the spec size, leaves the spec unchanged.
        if (maxHeight > 0 && maxHeight < height) {
            int newHeightMode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, newHeightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
