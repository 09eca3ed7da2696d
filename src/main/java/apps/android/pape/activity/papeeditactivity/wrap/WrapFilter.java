/*
 * Inserts newline characters into incoming text so each line fits the owning TextView's content
 * width. filter measures a growing run of source characters with the view's TextPaint. When the
 * run gets wider than the space between the compound paddings, everything before the overflowing
 * character is emitted with a newline, and a new run starts at that character. The dest arguments
 * are never consulted.
 */
package apps.android.pape.activity.papeeditactivity.wrap;

import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.widget.TextView;

public class WrapFilter implements InputFilter {
    private final TextView textView;

    public WrapFilter(TextView textView) {
        this.textView = textView;
    }

    /**
     * Example with a width of 100, characters 30 wide each, and source "abcd": the run measures
     * 30, 60, 90, then 120 at 'd', so "abc" and a newline are appended and the run restarts at
     * 'd'; the tail step then adds "d". A newline already in the source ends the current run and
     * becomes the first character of the next run.
     */
    @Override
    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
        // テキスト描画のためのTextPaintインスタンスを取得
        TextPaint textPaint = textView.getPaint();

        // テキスト表示領域の幅(左右のパディングを除く)
        int availableWidth = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();

        // フィルタ後のテキストを組み立てるためのSpannableStringBuilder
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // テキスト分割開始位置を退避させるための変数
        int startIndexForSpan = sourceStart;

        // 処理対象の文字列の全文字についてループ
        for (int index = sourceStart; index < sourceEnd; ++index) {
            // 分割開始位置から現在のインデックスまでの幅を取得
            float textWidth = Layout.getDesiredWidth(source, startIndexForSpan, index + 1, textPaint);
            // 取得した長さが表示領域の幅よりも長いかチェック
            if (textWidth > availableWidth) {
                // 表示領域よりも長ければ、一つ前までの文字列を表示
                builder.append(source.subSequence(startIndexForSpan, index));
                
                // 改行文字を代わりに追加
                builder.append("\n");
                
                // 切り取り開始位置を更新
                startIndexForSpan = index;
                
            } else {
                // 表示領域内ならば

                if (source.charAt(index) == '\n') {
                    // 文字列の中に改行文字が含まれていれば、
                    // 改行文字の一つ前までを追加する。
                    builder.append(source.subSequence(startIndexForSpan, index));
                    
                    // 分割開始位置を更新
                    // （改行文字は次の区間の先頭になる）
                    startIndexForSpan = index;
                }
            }
        }

        // 最後の文字が分割されずに残っている場合は追加
        if (startIndexForSpan < sourceEnd) {
            // Appends the last run, which never overflowed, so no trailing newline is added.
            builder.append(source.subSequence(startIndexForSpan, sourceEnd));
        }

        // 組み立てたSpannableStringBuilderインスタンスを返却
        return builder;
    }

}
