/*
 * Lists downloaded vocabulary sets in MyToefl rows that show a shortened title, a view count, a
 * type, a description, a cover image and the download date, with an optional delete icon. Rows are
 * recycled through ViewHolder, so every bind resets each field and the click listener. A delete
 * tap reports the set's Id to OnDownloadAapterListener, and the icon is visible only when the
 * adapter was built editable. The cover path is checked with isInsideFolder first, so a Title or
 * Id that leads out of the vocabulary folder gets no image.
 */
package com.sydanex.project.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.model.VocabularyDbModel;
import com.sydanex.project.ui.customView.MyToefl;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DownloadAapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context context;
	private List<VocabularyDbModel> vocabulareies;
	private boolean EditAble = false;

	public DownloadAapter(Context context,
			List<VocabularyDbModel> vocabulareies, boolean _Editable) {
		this.vocabulareies = vocabulareies;
		this.context = context;
		this.EditAble = _Editable;
		mLayoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public interface OnDownloadAapterListener {
		public void OnDelete(int position);
	}

	OnDownloadAapterListener mOnDownloadAapterListener;

	public void setOnDownloadAapterListener(
			OnDownloadAapterListener mAdaperListener) {
		this.mOnDownloadAapterListener = mAdaperListener;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		if (vocabulareies != null && vocabulareies.size() > 0) {
			return vocabulareies.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Resolves both paths to canonical form, which follows '..' segments, then requires the target
	 * to start with the base plus a separator. For example, base /v with name 3/../../x.png
	 * resolves to /x.png and fails, and the added separator stops /vx from matching /v. Any
	 * IOException during resolution gives false.
	 */
	private static boolean isInsideFolder(String baseDir, String name) {
		try {
			File base = new File(baseDir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			String prefix = base.getPath().endsWith(File.separator) ? base.getPath()
					: base.getPath() + File.separator;
			return target.getPath().startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	static class ViewHolder {
		MyToefl mMyToefl;
		ImageView delete;
		TextView downloadTime;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		ViewHolder holder = null;
		// Only a fresh row builds a holder; a recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.download_item, null);
			holder = new ViewHolder();
			holder.mMyToefl = (MyToefl) convertView
					.findViewById(R.id.download_item_toefl);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			holder.downloadTime = (TextView) convertView
					.findViewById(R.id.downloadtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Shows the title up to its first hyphen, so 'Unit 3-Part 1' becomes 'Unit 3'.
		if (vocabulareies.get(position).Title.contains("-")) {
			holder.mMyToefl.setTitle(vocabulareies.get(position).Title
					.substring(0, vocabulareies.get(position).Title.indexOf("-")));
		} else {
			holder.mMyToefl.setTitle(vocabulareies.get(position).Title);
		}
		
		holder.mMyToefl.setViewNums(vocabulareies.get(position).ViewNums + "练");
		holder.mMyToefl.setType("S" + vocabulareies.get(position).TypeId);
		holder.mMyToefl.setDescribe(vocabulareies.get(position).Describe);
		// Checks the same relative path, Id/Title.png, that setImage receives below; setImage is
		// skipped when the check fails.
		if (isInsideFolder(FileUtil.LOCAL_VOCABULARY_PATH,
				vocabulareies.get(position).Id + File.separator
						+ vocabulareies.get(position).Title + ".png")) {
			holder.mMyToefl.setImage(
					vocabulareies.get(position).ImageUrl,
					FileUtil.LOCAL_VOCABULARY_PATH + File.separator
							+ vocabulareies.get(position).Id + File.separator
							+ vocabulareies.get(position).Title + ".png");
		}
		// Keeps the first ten characters of DownloadTime; a shorter string throws
		// StringIndexOutOfBoundsException.
		holder.downloadTime.setText("下载时间:"
				+ vocabulareies.get(position).DownloadTime.substring(0, 10));
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The interface parameter is named position, but the item Id is passed. The
				// listener is not null-checked, so it must be set before any tap.
				mOnDownloadAapterListener
						.OnDelete(vocabulareies.get(position).Id);
			}
		});

		if (EditAble) {
			holder.delete.setVisibility(View.VISIBLE);
		} else {
			holder.delete.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

}
