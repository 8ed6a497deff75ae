/*
 * Base dialog that applies the MyDialog style, ignores touches outside it for dismissal, and shows
 * the given layout.
 */
package com.zendefen.doctormanager.view;

import android.app.Dialog;
import android.content.Context;

import com.zendefen.doctormanager.R;

public class DiaLogFather extends Dialog {

	public DiaLogFather(Context context, int layout)
	{
		super(context, R.style.MyDialog);
		this.setCanceledOnTouchOutside(false);
		setContentView(layout);
		
	}
}
