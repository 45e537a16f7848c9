package com.taldelor.api.voichannel;

/**
 * Stand-in for com.taldelor.api.voichannel.TalkMode of the Taldelor voice channel SDK, which cannot
 * be had here. Only a listener parameter; VoiChannelAPI here never reports a talk mode.
 */
public enum TalkMode
{
}
