/*
 * Shows course chapters as groups and their videos as children, and lets each child start, pause
 * or delete a video download. Each video's state is kept in three places: the icon tag on the row
 * ("0" not running, "1" downloading, "-1" finished), MyApplication.downloadCourseMap_Status keyed
 * by video id, and MyApplication.downloadThread, which holds one DownloadFileUtil per id so that
 * pausing and resuming act on the same object. Progress is read from SaveDownloadSize by video
 * title. Download work runs on a new thread, and icon changes are posted back through the Handler
 * h.
 */
package com.sydanex.project.ui.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.MyApplication;
import com.sydanex.project.R;
import com.sydanex.project.SaveDownloadSize;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.utils.DownloadFileUtil;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class ExpandableAdapter extends BaseExpandableListAdapter {
	private Context mContext;

	private LayoutInflater mChildInflater;
	private LayoutInflater mGroupInflater;

	/**
	 * Each group map holds its name under 'chapter'. childData.get(i) lists the videos of group i,
	 * each a map with 'title', 'introduce', 'imageUrl', 'videoUrl' and an Integer 'id'.
	 */
	private List<Map<String, Object>> groupData;
	private List<List<Map<String, Object>>> childData;

	public ExpandableAdapter(Context context,
			List<Map<String, Object>> groupData,
			List<List<Map<String, Object>>> childData) {
		this.mContext = context;
		this.childData = childData;
		this.groupData = groupData;

		mChildInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGroupInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Returns the group position, so every child in a group shares one id; hasStableIds is
		// false.
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ExpandableListHolder {
		TextView videoName;
		TextView videoNumber;
		ImageView videoImage;
		TextView videoDescrib;
		ImageView videoDownload;
		ProgressBar videoprogress;
		RelativeLayout download_btn;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getChildView(final int groupPosition,final int childPosition,
			boolean isLastChild, View convertView, ViewGroup viewgroup) {

		// A new row and holder are built on every call, so the tag and the icon are rebuilt from
		// shared state each time a child is shown.
		final ExpandableListHolder holder;
		holder = new ExpandableListHolder();
		convertView = mChildInflater.inflate(R.layout.testchild, null);
		holder.videoName = (TextView) convertView
				.findViewById(R.id.test_videoName);
		holder.videoNumber = (TextView) convertView
				.findViewById(R.id.test_numbers);
		holder.videoImage = (ImageView) convertView
				.findViewById(R.id.test_videoImage);
		holder.videoDescrib = (TextView) convertView
				.findViewById(R.id.test_video_introduce);
		holder.videoDownload = (ImageView) convertView
				.findViewById(R.id.test_download);
		holder.videoprogress = (ProgressBar) convertView
				.findViewById(R.id.test_progress);
		holder.download_btn = (RelativeLayout) convertView
				.findViewById(R.id.test_download_btn);
		convertView.setTag(holder);

		final Map<String, Object> video = childData.get(groupPosition).get(childPosition);

		 
		holder.videoName.setText((String) video.get("title"));
		holder.videoDescrib.setText((String) video.get("introduce"));
		holder.videoNumber.setText((childPosition + 1) + "");
		// The thumbnail is loaded only when title.png resolves inside the video folder.
		if (isInsideFolder(FileUtil.LOCAL_VIDEO_PATH, (String) video.get("title") + ".png")) {
			ImageDownLoader.getImageDownLoader().init(mContext,
					(String) video.get("imageUrl"),
					FileUtil.LOCAL_VIDEO_PATH + File.separator
							+ (String) video.get("title") + ".png",
					holder.videoImage, 3);
		}


		
		// Overwrites the shared sdls with this video's sizes; the next row bound overwrites it
		// again.
		sdls.getDownloadSize((String) video.get("title"));
		// The icon follows the shared status map: true shows the pause icon with tag "1", while
		// false or no entry shows the download icon with tag "0".
		if(MyApplication.downloadCourseMap_Status.containsKey((Integer)video.get("id"))){
			if(MyApplication.downloadCourseMap_Status.get((Integer) video.get("id")) == true){
				chanage(200,holder.videoDownload);
				holder.videoDownload.setTag("1");
			}else {
				chanage(500,holder.videoDownload);
				holder.videoDownload.setTag("0");
			}
		}else{
			chanage(500,holder.videoDownload);
			holder.videoDownload.setTag("0");
			
		}

		
		
		// A total of zero means nothing is recorded, and skipping it also avoids dividing by zero;
		// for example, 300 of 1200 sets the bar to 25.
		if (sdls.totleSize == 0) {
		} else {
			holder.videoprogress.setProgress((int) (sdls.readSize * 100 / sdls.totleSize));
			Log.e("========================================", "sdls.readSize:"+sdls.readSize);
			// This runs after the status check, so a complete file always ends up with the
			// finished icon and tag "-1", whatever the map holds.
			if(sdls.totleSize == sdls.readSize ){
				chanage(0,holder.videoDownload);
				holder.videoDownload.setTag("-1");
			}
		}

		holder.download_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Sizes are read again at tap time instead of taken from the shared sdls, which
				// may hold another row's values by then.
				SaveDownloadSize sdldd = new SaveDownloadSize();
				sdldd.getDownloadSize((String) video.get("title"));
			      // The readSize > 0 test keeps a never-started video, where both sizes are 0, out
			      // of the completed branch; completed videos get a confirm-to-delete dialog.
			      if(sdldd.readSize == sdldd.totleSize && sdldd.readSize > 0){
						final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
						dlg.show();
						Window window = dlg.getWindow();
						window.setContentView(R.layout.mydialog);
						TextView btn_ok = (TextView) window.findViewById(R.id.dialogLeftBtn);
						TextView btn_cancel = (TextView) window.findViewById(R.id.dialogRightBtn);
						btn_ok.setText("继续");
					    TextView title =(TextView)window.findViewById(R.id.dialogTitle);
					    title.setText("提示");
					    TextView dialogtext = (TextView)window.findViewById(R.id.dialogText);
					    dialogtext.setText("确定要删除吗？");

						btn_ok.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								dlg.dismiss();
								// Clears the saved size record and deletes the .mp4 only if its
								// path stays inside the course folder. It then marks the id as not
								// downloading and drops its downloader, so the next tap builds a
								// new one.
								sdls.removeDownloadSize((String) video.get("title"));
								if (isInsideFolder(FileUtil.LOCAL_COURSE_PATH, (String) video.get("title") + ".mp4")) {
									FileUtil.deleteFile(FileUtil.LOCAL_COURSE_PATH +File.separator+ (String) video.get("title")+".mp4");
								}
								MyApplication.downloadCourseMap_Status.put((Integer) video.get("id"), false);
								holder.videoDownload.setTag("0");
								MyApplication.downloadThread.remove((Integer) video.get("id"));
							}
						});

						btn_cancel.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								dlg.dismiss();
							}
						});
			      }else{
			    	  // Everything in this runnable runs off the UI thread; view changes go
			    	  // through h.post.
			    	  new Thread(new Runnable(){
							@Override
							public void run() {
								// Nothing starts if the title would place the .mp4 outside the
								// course folder.
								if (!isInsideFolder(FileUtil.LOCAL_COURSE_PATH, (String) video.get("title") + ".mp4")) {
									return;
								}
								final DownloadFileUtil d;
								// Reuses the downloader registered for this id so that pause and
								// resume act on one object; otherwise it creates one and registers
								// it.
								if (MyApplication.downloadThread.containsKey((Integer) video.get("id")))
									d = MyApplication.downloadThread.get((Integer)video.get("id"));
								else {
									d = new DownloadFileUtil((String) video.get("videoUrl"),FileUtil.LOCAL_COURSE_PATH,(String) video.get("title"), (Integer) video.get("id"));
									MyApplication.downloadThread.put((Integer) video.get("id"), d);
								}
								// The tag picks the action: "0" starts or resumes, "1" pauses, and
								// "-1" does nothing here.
								if (holder.videoDownload.getTag().toString().equals("0")) {
									SaveDownloadSize sdld = new SaveDownloadSize();
									sdld.getDownloadSize((String) video.get("title"));
									// Starts when nothing is saved or the download is partial: 0
									// of 0 or 400 of 1000 starts, while 1000 of 1000 does not.
									if(sdld.readSize == 0 || sdld.readSize != sdld.totleSize){
										MyApplication.downloadCourseMap_Status.put((Integer) video.get("id"), true);
										
										Runnable run = new Runnable(){
											@Override
											public void run() {
												chanage(200,holder.videoDownload);
												holder.videoDownload.setTag("1");
											}
										};
										
										// The icon update is posted first, so it is queued before
										// the download calls below.
										h.post(run);
										d.start();
										d.downloadFile();
									}



								} else if(holder.videoDownload.getTag().toString().equals("1")){
									Log.e("===============================","pause");
									// Pauses the shared downloader, then posts the switch back to
									// the download icon with tag "0".
									d.pause();
									Runnable run = new Runnable(){
										@Override
										public void run() {
											chanage(500,holder.videoDownload);
											holder.videoDownload.setTag("0");
										}
									};
									h.post(run);
								}

							}
						}).start();
			      }
			}
		});

		return convertView;
	}

	DownloadFileUtil d = null;

	/**
	 * The canonical target must lie under the canonical base plus a separator, and any IOException
	 * gives false; for example, a title of ../x under /c resolves to /x and fails.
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

	/**
	 * Maps a status code to an icon: 500 is download, 200 is pause and 0 is finished; any other
	 * code leaves the background unchanged.
	 */
	private void chanage(int id,ImageView v) {
		switch (id) {
		case 500:
			v.setBackgroundResource(R.drawable.downloadtoefl_n);
			break;


		case 200:
			v.setBackgroundResource(R.drawable.download_pause_n);
			break;


		case 0:
			v.setBackgroundResource(R.drawable.download_over);
			break;
		default:
			break;
		}
	}

	class ExpandableGroupHolder {
		TextView Course;
		ImageView arrow;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup viewgroup) {
		final ExpandableGroupHolder holder;
		// Group rows are recycled through the holder kept in the view tag.
		if (convertView == null) {
			convertView = mGroupInflater.inflate(R.layout.testgroup, null);
			holder = new ExpandableGroupHolder();
			holder.Course = (TextView) convertView
					.findViewById(R.id.main_tree_title_id);
			holder.arrow = (ImageView) convertView
					.findViewById(R.id.chapter_naw);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableGroupHolder) convertView.getTag();
		}
		String title = (String) groupData.get(groupPosition).get("chapter");
		holder.Course.setText(title);
		// A down arrow shows when the group is collapsed and an up arrow when it is expanded.
		if (!isExpanded) {
			holder.arrow.setBackgroundResource(R.drawable.course_arrow_down);
		} else {
			holder.arrow.setBackgroundResource(R.drawable.course_arrow_up);
		}
		notifyDataSetChanged();
		return convertView;
	}

	/**
	 * Built with no Looper argument, so it posts to the looper of the thread that constructs the
	 * adapter. That thread must be the main thread for the posted icon changes to touch views.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * One SaveDownloadSize is shared by all rows and reloaded on each child bind; the delete
	 * dialog also calls removeDownloadSize on it.
	 */
	SaveDownloadSize sdls = new SaveDownloadSize();
}
