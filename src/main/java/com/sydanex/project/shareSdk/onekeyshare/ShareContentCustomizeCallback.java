package com.sydanex.project.shareSdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 分享内容编辑回调接口
 */
public interface ShareContentCustomizeCallback 
{
	
	/**
	 * 根据不同的平台自定义分享内容
	 * @param platform 对应的平台
	 * @param paramsToShare 要分享的内容
	 */
	public void onShare(Platform platform,Platform.ShareParams paramsToShare);
}
