package com.taldelor.api;

/**
 * Stand-in for com.taldelor.api.TaldelorChatTarget of the Taldelor chat SDK (app side), which
 * cannot be had here: what a message or a session is aimed at, a user, a room or a group (see
 * TaldelorAPI).
 */
public abstract class TaldelorChatTarget
{
}
