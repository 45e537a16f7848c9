package com.taldelor.api.voichannel;

import java.util.Map;

/**
 * Stand-in for com.taldelor.api.voichannel.VoiChannelAPIListener of the Taldelor voice channel SDK,
 * which cannot be had here: what VoiChannelAPI tells its listeners, on the main thread.
 */
public interface VoiChannelAPIListener
{

	void onJoinChannel(boolean success);

	void onExitChannel(boolean success);

	void onExit(boolean success);

	void onGetChannelMember(String member);

	void onRemoveChannelMember(String member);

	void onStartTalking(String member);

	void onStopTalking(String member);

	void onSilencedStateChanged(boolean silenced, String userId);

	void onMuteStateChanged(boolean closed);

	void onError(ErrorType error);

	void onGetChannelDetail(ChannelInfo channelInfo);

	void onGetUserNickname(Map<String, String> nicknames);

	void onChannelRemoved();

	void notifyChannelMemberTypes(Map<String, MemberType> memberTypes);

	void notifyChannelTalkMode(TalkMode talkMode);
}
