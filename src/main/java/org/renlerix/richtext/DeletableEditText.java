/*
 * EditText whose input connection turns a soft-keyboard deletion of one character before the
 * cursor into a DEL key press. Keyboards may delete through deleteSurroundingText instead of
 * sending key events, and an OnKeyListener sees only key events. Without this wrapper, a listener
 * waiting for KEYCODE_DEL would miss those backspaces.
 */
package org.renlerix.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class DeletableEditText extends EditText {

    public DeletableEditText(Context context) {
        super(context);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the default connection. With mutable set to true, the wrapper's target can be
        // replaced later through setTarget.
        return new DeleteInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class DeleteInputConnection extends InputConnectionWrapper {

        public DeleteInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        /**
         * 发送Key代码
         */
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        /**
         * 也监听键盘删除
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a plain one-character backspace is converted; multi-character or forward
            // deletions reach the wrapped connection unchanged. The UP event is sent only if
            // sending the DOWN event returned true.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
