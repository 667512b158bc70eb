/*
 * Clickable text span drawn in a fixed color, bold and without underline, that passes clicks to an
 * optional listener.
 */
package app.ui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {

	public int color;

	public SpanClickListener listener;

	public interface SpanClickListener {
		void onClick(View widget);
	}

	public LinkSpan(int color, SpanClickListener clickListener) {
		super();
		this.color = color;
		this.listener = clickListener;
	}

	@Override
	public void onClick(View widget) {
		// With a null listener, a click does nothing.
		if (listener != null) {
			listener.onClick(widget);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The superclass call sets the link color and underline first; the next lines override
		// both.
		super.updateDrawState(ds);
		ds.setColor(color);
		ds.setFakeBoldText(true);
		ds.setUnderlineText(false);
	}

}
