package com.taldelor.api;

/**
 * Stand-in for com.taldelor.api.TaldelorMessageType of the Taldelor chat SDK (app side), which
 * cannot be had here.
 */
public enum TaldelorMessageType
{
	TaldelorMessageTypeText, TaldelorMessageTypeImage
}
