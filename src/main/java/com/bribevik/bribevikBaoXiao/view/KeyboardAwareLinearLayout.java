/*
 * A LinearLayout that infers when the soft keyboard shows or hides from its own resizes. Each size
 * change is compared with the previous size. When only the height changed, and by more than 100
 * dp, the registered listener is told whether the height shrank, which counts as the keyboard
 * appearing.
 */
package com.bribevik.bribevikBaoXiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根据布局高度变化判断软键盘的弹出和收起
 */
public class KeyboardAwareLinearLayout extends LinearLayout {
    private KeyboardListener keyboardListener;

    public KeyboardAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 高度变化超过100dp视为键盘弹出或收起
        int minKeyboardHeight = (int) (100 * getResources().getDisplayMetrics().density);
        // The check oldh != 0 skips the first layout, and the check w == oldw ignores rotations
        // and other width changes that also alter the height.
        if (keyboardListener != null && oldh != 0 && w == oldw && Math.abs(h - oldh) > minKeyboardHeight) {
            keyboardListener.onKeyboardVisibilityChanged(h < oldh);
        }
    }

    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }
}
