/*
 * Renders a practice list as a vertical stack of rows, one accordion row open at a time.
 * setDetialAdapter stores the adapter and calls buildList, which inflates the rows and wires the
 * play, record, compare and expand clicks to the OnPractiseListener. The fields oldall, oldHidden
 * and oldpractiseText remember the open row, and each row's expand handler reads and replaces
 * them. The listener is read only when a click happens, so it can be set before or after the
 * adapter.
 */
package com.sydanex.project.ui.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.ui.adapter.PractiseAdapter;

/**
 * Each row is a child of this LinearLayout rather than a recycled list item, so every row the loop
 * builds stays inflated at once.
 */
@SuppressLint("ResourceAsColor")
public class PractiseListView extends LinearLayout {
	private boolean isfirst = true;

	public PractiseListView(Context context) {
		super(context);
		this.context = context;
	}

	public PractiseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * These fields hold the open row's background container, its hidden panel and its title area.
	 * The expand handler uses them to restore the previous row before opening a new one.
	 */
	private View oldall;
	private RelativeLayout oldHidden = null;
	private LinearLayout oldpractiseText = null;

	public PractiseAdapter practiseAdapter;
	private Context context;
	/**
	 * Clears any earlier rows so that calling this again after a new adapter does not stack two
	 * copies.
	 */
	private void buildList() {
		if(practiseAdapter!=null){
			if (getChildCount() > 0) {
				removeAllViews();
			}
			int count = practiseAdapter.getCount();
			// The loop counter starts at 1 and asks the adapter for position i - 1. For example, i
			// = 3 builds adapter position 2.
			for (int i = 1; i < count; i++) {
				View view = practiseAdapter.getView(i - 1, null, null);

				// The row id is the 1-based counter, so the index each callback gets is 1-based.
				// The third row reports 3 to OnPlay, OnRecord and OnCommpare.
				view.setId(i);
				final LinearLayout practiseText = (LinearLayout) view
						.findViewById(R.id.practise_text);
				final LinearLayout all = (LinearLayout) view
						.findViewById(R.id.all);

				final ImageView imageViewRecing = (ImageView) view
						.findViewById(R.id.pratcise_item_img_recing);
				final TextView textRec = (TextView) view
						.findViewById(R.id.pratcise_item_text_rec);
				final TextView rank = (TextView) view.findViewById(R.id.rank);

				final ProgressBar playloading = (ProgressBar) view
						.findViewById(R.id.audioloading);
				final ImageButton play = (ImageButton) view
						.findViewById(R.id.play);
				play.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						onPractiseListener.OnPlay(play, playloading, view.getId());
					}
				});

				final TextView english = (TextView) view
						.findViewById(R.id.english);
				final ImageButton record = (ImageButton) view
						.findViewById(R.id.rec);
				final ProgressBar recloading = (ProgressBar) view
						.findViewById(R.id.recloading);
				record.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						onPractiseListener.OnRecord(english,record, recloading,
								rank, imageViewRecing, textRec, view.getId());
					}
				});

				final ImageButton compare = (ImageButton) view
						.findViewById(R.id.comp);
				compare.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						onPractiseListener.OnCommpare(compare,null,view.getId());
					}
				});

				final RelativeLayout hidden = (RelativeLayout) view
						.findViewById(R.id.hidden);
				// The first row starts open, with its hidden panel shown and the active background
				// set, and it is recorded as the open row.
				if(i==1){
					oldall = all;
					oldHidden = hidden;
					oldHidden.setVisibility(View.VISIBLE);
					oldpractiseText = practiseText;
					oldall.setBackgroundResource(R.drawable.practiseing_bg);
				}
				practiseText.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						
						// Clicking an already open row does nothing. Clicking a closed row hides
						// the previous panel, swaps the two backgrounds, records this row as open
						// and asks the listener to clear playing state.
						if (hidden.getVisibility() == View.GONE) {
							if (oldHidden != null)
								oldHidden.setVisibility(View.GONE);
							if (oldall != null){
								oldall.setBackgroundResource(R.drawable.practise_bg);
							}
							all.setBackgroundResource(R.drawable.practiseing_bg);
							// 显示隐藏的部分
							hidden.setVisibility(View.VISIBLE);
							oldHidden = hidden;
							oldpractiseText = practiseText;
							oldall = all;
							onPractiseListener.OnClearAllStateWithPlay(english,play,playloading,view.getId());
						} 
					}
				});
				if (view != null)
					addView(view, i - 1);
			}
		}
		
	}
	public BaseAdapter getDetialAdapter() {
		return practiseAdapter;
	}
	/**
	 * Setting the adapter rebuilds all rows at once, so every earlier row view and its state is
	 * discarded.
	 */
	public void setDetialAdapter(PractiseAdapter practiseAdapter){
		this.practiseAdapter = practiseAdapter;
		buildList();
	}

	private OnPractiseListener onPractiseListener;

	public void setOnPractiseListener(OnPractiseListener onPractiseListener) {
		this.onPractiseListener = onPractiseListener;
	}

	/**
	 * In every callback, index is the 1-based row id set in buildList, not the adapter position.
	 */
	public interface OnPractiseListener {
		void OnPlay(ImageView play, ProgressBar playloading, int index);

		void OnRecord(TextView english,ImageView record, ProgressBar recordLoading,
				TextView rank, ImageView recordingImage,
				TextView recordAlarm, int index);

		void OnCommpare(ImageView compare, ProgressBar compareLoading,
				int index);

		void OnClearAllStateWithPlay(TextView english,ImageView play,ProgressBar playloading,int index);
	}
}
