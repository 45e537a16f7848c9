/*
 * An EditText that shows a left icon as a placeholder while it is empty and unfocused. It also
 * swaps its background between a focused and a normal drawable. The view registers itself as its
 * own focus listener, and focus changes then drive the icon, the background and the hint.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.sydanex.project.R;

public class MyEditText extends EditText implements View.OnFocusChangeListener{  
	
	private boolean blnHasFoucs;
	
    /** The drawable icon */  
    private Drawable mDrawable;  
  
    public MyEditText(Context context) {  
        this(context, null);  
    }  
  
    public MyEditText(Context context, AttributeSet attrs) {  
        this(context, attrs, android.R.attr.editTextStyle);  
    }  
  
    public MyEditText(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        init();  
    }  
  
    private void init() {  
        // Takes the left compound drawable set in XML, or comment_icon if none was set. Bounds are
        // needed because setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws
        // nothing without them.
        mDrawable = getCompoundDrawables()[0];     
        if (mDrawable == null) { 
            mDrawable = getResources().getDrawable(R.drawable.comment_icon);
        }  
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());  
        setIconVisible(true);
        setSelected(false);
        this.setOnFocusChangeListener(this);
    }  
    
    @Override  
    public void onFocusChange(View v, boolean hasFocus) {  
    	blnHasFoucs = hasFocus;
        if ( blnHasFoucs) {  
            setIconVisible(false);
            setBackgroundResource(R.drawable.edit_bg_fcous);
            this.setHint(null);
        } else {  
        	setBackgroundResource(R.drawable.edit_bg);
        	// On losing focus, the icon comes back only when no text was entered.
        	if (getText().length() > 0) {  
                setIconVisible(false);  
            } else {  
                setIconVisible(true);  
            }  
        }  
    }  
  
    /**
     * The icon only ever goes on the left side. Hiding it clears all four compound drawables.
     */
    protected void setIconVisible(boolean visible) {  
        if (visible) {  
        	setCompoundDrawables(mDrawable,null,null,null);
        } else {  
        	setCompoundDrawables(null, null, null, null);
        } 
    }  

}
