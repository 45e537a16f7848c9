package com.taldelor.api;

/**
 * Stand-in for com.taldelor.api.TaldelorGroup of the Taldelor chat SDK (app side), which cannot be
 * had here. Only passed to TaldelorDelegate callbacks, which this stand-in never makes: it keeps
 * no groups.
 */
public class TaldelorGroup extends TaldelorChatTarget
{
}
