package com.taldelor.api.bean;

/**
 * Stand-in for com.taldelor.api.bean.TaldelorGroup, a group bean of the Taldelor chat SDK, which
 * cannot be had here. com.sydanex.project only holds it in a list (MyApplication.mListSS) and
 * calls no member of it.
 */
public class TaldelorGroup
{
}
