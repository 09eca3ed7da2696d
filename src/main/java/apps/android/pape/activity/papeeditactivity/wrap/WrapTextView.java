/*
 * TextView that wraps its text with a WrapFilter, installed by every constructor, and remembers
 * the unfiltered text and buffer type last passed to setText. Each layout pass replays setText
 * with the saved text, so wrapping is redone against the current width. getText and length report
 * the saved text rather than the wrapped one.
 */
package apps.android.pape.activity.papeeditactivity.wrap;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public class WrapTextView extends TextView {

    /** 元のテキスト. */
    private CharSequence mOrgText;
    private BufferType mOrgBufferType;

    public WrapTextView(Context context) {
        super(context);

        setFilters(new InputFilter[]{ new WrapFilter(this) });
    }

    public WrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFilters(new InputFilter[]{ new WrapFilter(this) });
    }

    public WrapTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setFilters(new InputFilter[]{ new WrapFilter(this) });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // TextViewのLayout時は、再度するので保存しておいたものを使う
        setText(mOrgText, mOrgBufferType);
    }

    /**
     * The text is saved before super.setText runs the filters, so the unwrapped version survives
     * for the next layout replay.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // 新しく設定されたテキストは保存し、TextViewにはフィルタ適用後テキストを設定する
        mOrgText = text;
        mOrgBufferType = type;
        super.setText(text, type);
    }

    /**
     * {@inheritDoc}
     * @return 元のテキストを返す.
     */
    @Override
    public CharSequence getText() {
        return mOrgText;
    }

    /**
     * {@inheritDoc}
     * @return 元のテキストの文字数を返す.
     */
    @Override
    public int length() {
        return mOrgText.length();
    }
}
