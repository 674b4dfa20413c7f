/*
 * Marks the first occurrence of a query in a label with underline and bold spans, ignoring case.
 * When there is no match, the text is left unmarked.
 */
package app.connect;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.VisibleForTesting;

public class SpanHighlighter {
  /**
   * The source Sales Team with the match team gives start 6 and stop 10. With no match both stay
   * 0, which gives an empty span.
   */
  @VisibleForTesting
ResponseCallback findMatch(String source, String match) {
    int start = 0;
    int stop = 0;
    if (source.toLowerCase().contains(match.toLowerCase()))
    {
      start = source.toLowerCase().indexOf(match.toLowerCase());
      stop = start + match.length();
    }

    return new ResponseCallback(start, stop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  Spannable highlight(String source, String match) {
    ResponseCallback matchedSpan = findMatch(source, match);
    Spannable spanText = new SpannableString(source);
    spanText.setSpan(new UnderlineSpan(), matchedSpan.getStart(), matchedSpan.getEnd(), matchedSpan.getFlags());
    spanText.setSpan(new StyleSpan(Typeface.BOLD), matchedSpan.getStart(), matchedSpan.getEnd(), matchedSpan.getFlags());

    return spanText;
  }
}
