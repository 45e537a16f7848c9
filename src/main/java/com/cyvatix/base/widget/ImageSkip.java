/*
 * Turns a tapped AdvertModel into navigation. redirectTo switches on advert.ObjectType and builds
 * an Intent for a forecast list, a course, a post, a question detail, a browser URL or a QQ link;
 * for some types it acts in place instead, by copying text to the clipboard or doing nothing. Each
 * Intent starts from the application context. The slide animation then goes through the Activity
 * kept in the static mContext, which the constructor fills.
 */
package com.cyvatix.base.widget;

import com.sydanex.project.ui.customView.MyToast;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.cyvatix.base.R;
import com.sydanex.project.json.response.model.AdvertModel;
import com.sydanex.project.ui.ForecastToeflListActivity;
import com.cyvatix.base.ui.course.CourseDetailActivity;
import com.cyvatix.base.ui.practise.SubjectDetailsFragmentActivity;
import com.sydanex.project.ui.zoom.PostDetailsActivity;
import com.cyvatix.base.utils.CPResourceUtil;
import com.umeng.analytics.MobclickAgent;

public class ImageSkip extends ImageView {
	
	public ImageSkip(Context context) {
		super(context);
		this.mContext=context;
	}
	
	
	/**
	 * Static, so it holds the context of whichever ImageSkip was constructed last. redirectTo
	 * casts it to Activity only to apply the transition.
	 */
	private static Context mContext;
	
	public static void redirectTo(AdvertModel advert) {
		Intent intent = null;
		 
		// For types 1, 2, 3, 5 and 6, advert.Url must hold a decimal id. parseInt runs outside any
		// try here, so a non-number throws to the caller.
		switch (advert.ObjectType) {
		
		case 1:  
			intent = new Intent(CPResourceUtil.getApplication(),
					ForecastToeflListActivity.class);
			intent.putExtra("forecastId", Integer.parseInt(advert.Url));
			intent.putExtra("typeName", advert.Title);
			break;
		case 3:
			MobclickAgent.onEvent(CPResourceUtil.getApplication(),
					"shouye_xiaoxitiaowangye");
			intent = new Intent(CPResourceUtil.getApplication(),
					CourseDetailActivity.class);
				
			intent.putExtra("courseId", Integer.parseInt(advert.Url));
			// Type 3 passes type 2 and courseType 6, while type 2 below passes 1 and 7. These
			// extras are all that tell CourseDetailActivity the two apart.
			intent.putExtra("type", 2);
			intent.putExtra("courseType", 6);  
			break;
		case 4:
			MobclickAgent.onEvent(CPResourceUtil.getApplication(),
					"shouye_xiaoxitiaotiezi");
			intent = new Intent();
			// Url goes in as-is as the data URI of an ACTION_VIEW intent, so the system picks
			// whatever app handles it.
			intent.setAction(android.content.Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(advert.Url); 
			intent.setData(content_url);
			break;
		case 2:
			MobclickAgent.onEvent(CPResourceUtil.getApplication(),
					"shouye_xiaoxitiaokecheng");
			intent = new Intent(CPResourceUtil.getApplication(),
					CourseDetailActivity.class);
			intent.putExtra("courseId", Integer.parseInt(advert.Url));
			intent.putExtra("type", 1);
			intent.putExtra("courseType", 7);
			break;
		case 6:
			intent = new Intent(CPResourceUtil.getApplication(),
					SubjectDetailsFragmentActivity.class);
			intent.putExtra("toeflId",Integer.parseInt(advert.Url));
			break;
		case 5:
			MobclickAgent.onEvent(CPResourceUtil.getApplication(),
			"shouye_xiaoxitiaotiezi");
			 intent=new Intent(CPResourceUtil.getApplication(),PostDetailsActivity.class);
			 intent.putExtra("postId",Integer.parseInt(advert.Url));
			 break;
		case 7:
			// Type 7 is handled by doing nothing at all.
			return;
			
		case 8 :
		
			try{
				
			// QQKey is appended to the end of the fixed URI as it stands. Any exception while
			// building it returns without navigating.
			String key=advert .QQKey;
		
			intent = new Intent();

			Uri data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key );

			intent.setData(data);
			
			}
			catch (Exception e) {
				return;
			}
			break;
		
		
		case 9:
		
			// Type 9 copies Url to the clipboard and shows a toast, then returns without starting
			// anything. Because of the + "", a null Url is copied as the text null.
			ClipboardManager clip = (ClipboardManager) 
			CPResourceUtil.getApplication().getSystemService(Context.CLIPBOARD_SERVICE); 
            clip.setText(advert.Url+"");
            MyToast.showToast("已成功复制公众号,请到微信搜索.",1000);
			return;
		default:
			break;
		}
		try {
			// Intent is still null for default and unmatched types, so unknown types are silently
			// ignored.
			if (intent == null)
				return;
			// NEW_TASK is required because the start comes from the application context rather
			// than an Activity. EXCLUDE_FROM_RECENTS keeps the opened screen out of the recents
			// list.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			// The activity starts before mContext is cast. If the cast or anything else here
			// throws, the empty catch swallows it, and the screen may already be open without the
			// slide animation.
			CPResourceUtil.getApplication().startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} catch (Exception e) {
			 
		}
		
	}
	
	
}
