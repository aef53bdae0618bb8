/*
 * Shows the text in blocks of four characters separated by spaces, while callers can read it back
 * without them: setText strips every incoming space and regroups, and getTrimText removes the
 * spaces again.
 */
package com.zalmevik.hiphone.payment.util;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

public class MyEditText extends EditText {
    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTrimText() {
        Editable e = getText();
        String s = e.toString().replace(" ", "");
        return s;
    }

    // Groups the digits in blocks of four separated by a space
    @Override
    public void setText(CharSequence s, TextView.BufferType type) {
        String s1 = s.toString().replace(" ", "");
        String s2 = "";
        for (int i = 0; i < s1.length(); i++) {
            // For "12345678" a space is added before index 4, giving "1234 5678"; none goes before
            // index 0 or after the last block.
            if (i != 0 && i % 4 == 0) {
                s2 += " ";
            }
            s2 += s1.charAt(i);
        }
        // The text is stored as EDITABLE whatever buffer type was asked for.
        super.setText(s2, TextView.BufferType.EDITABLE);
    }

}
