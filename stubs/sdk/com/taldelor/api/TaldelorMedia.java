package com.taldelor.api;

/**
 * Stand-in for com.taldelor.api.TaldelorMedia of the Taldelor chat SDK (app side), which cannot be
 * had here. Only passed to TaldelorDelegate.onDownloadMedia, which this stand-in never calls: its
 * messages are text and carry no media.
 */
public class TaldelorMedia
{
}
