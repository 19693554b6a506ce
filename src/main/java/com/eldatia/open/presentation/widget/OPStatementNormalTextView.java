/*
 * A TextView that shows a statement as a grey "nickname:" prefix followed by black content, built
 * as HTML and parsed into spans. The nickname is remembered, so setStatementContent and
 * showNicknameOnly reuse whatever was last given to setNicknameAndContent or setNickname.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class OPStatementNormalTextView extends TextView {
    private String nickname;

    public OPStatementNormalTextView(Context context) {
        super(context);
    }

    public OPStatementNormalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OPStatementNormalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNicknameAndContent(String nickname, String content) {
        this.nickname = nickname;
        setText(buildHtmlText(this.nickname, content));
    }

    public void setStatementContent(String content) {
        setText(buildHtmlText(this.nickname, content));
    }

    public void showNicknameOnly(){
        setText(buildHtmlText(nickname, ""));
    }

    /**
     * Stores the nickname without redrawing; it appears on the next content call.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    /**
     * Clears only the display; the stored nickname stays for later calls.
     */
    public void clearText() {
        setText("");
    }

    /**
     * Nickname and content are escaped before they are joined into HTML, so any markup they
     * contain shows as typed.
     */
    private Spanned buildHtmlText(String nickname, String content) {
        // String.valueOf turns a null nickname or content into the text "null".
        return Html.fromHtml("<font color='#A5A5A5'>" + TextUtils.htmlEncode(String.valueOf(nickname))
                + ":</font><font color='#000000'>" + TextUtils.htmlEncode(String.valueOf(content)) + "</font>");
    }
}
