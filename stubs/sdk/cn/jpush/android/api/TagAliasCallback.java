package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush's alias/tag result callback (cn.jpush.android.api.TagAliasCallback). code 0
 * means the alias and tags were set.
 */
public interface TagAliasCallback
{
	public void gotResult(int code, String alias, Set<String> tags);
}
