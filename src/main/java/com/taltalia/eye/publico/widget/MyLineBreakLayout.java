package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

/**
 * Flow layout: children sit left to right with 5 px gaps and wrap when a child's right edge
 * passes the view width. Positions are computed in onMeasure and applied in onLayout.
 */
public class MyLineBreakLayout extends LinearLayout {
    private class Position{
        int left, right, top, bottom;
    }
    int mLeft, mTop, mRight, mBottom;
    private Hashtable map = new Hashtable();

    public MyLineBreakLayout(Context context) {
        super(context);
    }

    public MyLineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        mLeft = 0;// 每个 item的左坐标
        mRight = 0;// 每个 item的右坐标
        mTop = 5;// 每个 item的上坐标
        mBottom = 0;// 每个 item的下坐标
        int tempIndex=0,temptop=0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // 0,0 means UNSPECIFIED, so each child takes its natural size regardless of its layout
            // params.
            child.measure(0, 0);
            int h=child.getMeasuredHeight();
            Position position=new Position();
            mLeft=getPosition(i-tempIndex,i);
            mRight = mLeft + child.getMeasuredWidth();// 计算右坐标
            // Wrap test uses the child's right edge, which includes gaps and padding. With width
            // 300 and children 120, 120, 80, the third child's right edge 330 > 300 moves it down.
            if(mRight>width){//换行
                mLeft =0;// 换行后左坐标归零
                mRight = mLeft + child.getMeasuredWidth();
                // Row height comes from the wrapping child, not the tallest child of the previous
                // row.
                mTop = temptop+h+5;// 下一行的上坐标 = 上一行的上坐标 + 高度 + 间距
                tempIndex=i;
            }
            mBottom = mTop + child.getMeasuredHeight();// 下坐标 = 上坐标 + 高度
            temptop=mTop;
            position.left=mLeft;
            // Children are laid out at the measured top.
            position.top = mTop;
            position.right=mRight;
            position.bottom = mBottom;
            map.put(child, position);
        }
        // Height is the bottom of the last child; with no children it is 0.
        setMeasuredDimension(width, mBottom);

    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0,0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Position position= (Position) map.get(child);
            // Children without a stored position are not laid out.
            if(position!=null){
                child.layout(position.left, position.top, position.right,
                        position.bottom);
            }
        }

    }


    /**
     * Left of a child is the previous left plus that child's width plus 5, back to the row start
     * at paddingLeft. With padding 10 and widths 50, 60, the third child is at 130.
     */
    public int getPosition(int tag, int index){//获取子view左坐标
        if(tag>0){
            return getPosition(tag-1, index-1)+getChildAt(index-1).getMeasuredWidth()+5;
        }
        else{
            return getPaddingLeft();
        }
    }
}
