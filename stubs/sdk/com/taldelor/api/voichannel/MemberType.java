package com.taldelor.api.voichannel;

/**
 * Stand-in for com.taldelor.api.voichannel.MemberType of the Taldelor voice channel SDK, which
 * cannot be had here. Only a listener parameter; VoiChannelAPI here never reports member types.
 */
public enum MemberType
{
}
