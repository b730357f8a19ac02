// Stand-in for the HTMLTextView widget (com.jiandanlangman.htmltextview), which no registry here
// serves: a TextView that shows text given as a String as simple HTML (Html.fromHtml).
package com.jiandanlangman.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTMLTextView extends TextView {
  public HTMLTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    super.setText(text instanceof String ? Html.fromHtml((String) text, Html.FROM_HTML_MODE_COMPACT) : text, type);
  }
}
