/*
 * A switch that can change its checked state without firing its change listener, by detaching and
 * reattaching a listener it holds only through a weak reference.
 */
package com.brivorix.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProfileSwitch extends SwitchCompat {

	//  P R O P E R T I E S  -------------------------------------------------------------------------

	public WeakReference<OnCheckedChangeListener> checkedListener;

	//  C O N S T R U C T O R S  ---------------------------------------------------------------------
	public ProfileSwitch(@NotNull Context context) {
		super(context);
	}

	public ProfileSwitch(@NotNull Context context, @NotNull AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfileSwitch(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	//  P U B L I C  ---------------------------------------------------------------------------------

	public final void setCheckedSilently(boolean state) {
		// The listener is removed before setChecked so no callback fires, then restored; restoring
		// only works if one was stored through setCheckedChangeListener.
		setListenerAttached(false);
		setChecked(state);
		setListenerAttached(true);
	}

	/**
	 * Passing false clears the platform listener but keeps the stored reference; passing true
	 * reattaches it only while it is still reachable.
	 */
	public final void setListenerAttached(boolean state) {
		if (state) {
			if (checkedListener != null) {
				final OnCheckedChangeListener listener = checkedListener.get();
				if (listener != null)
					setOnCheckedChangeListener(listener);
			}
		} else
			setOnCheckedChangeListener(null);
	}

	/**
	 * Only stores the listener; it is not attached until setListenerAttached(true) is called. A
	 * null argument leaves any earlier reference in place.
	 */
	public final void setCheckedChangeListener(@Nullable OnCheckedChangeListener listener) {
		if (listener != null)
			checkedListener = new WeakReference<>(listener);
	}

}
