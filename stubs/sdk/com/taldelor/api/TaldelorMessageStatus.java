package com.taldelor.api;

/**
 * Stand-in for com.taldelor.api.TaldelorMessageStatus of the Taldelor chat SDK (app side), which
 * cannot be had here. A message is Created until sent, then Unread until marked read.
 */
public enum TaldelorMessageStatus
{
	TaldelorMessageStatusCreated, TaldelorMessageStatusUnread, TaldelorMessageStatusRead
}
