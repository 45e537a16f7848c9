package com.taldelor.api.voichannel;

/**
 * Stand-in for com.taldelor.api.voichannel.ErrorType of the Taldelor voice channel SDK, which
 * cannot be had here. VoiChannelAPI here never reports an error.
 */
public enum ErrorType
{
	ErrorNetworkInvalid
}
