package com.taldelor.api.bean;

/**
 * Stand-in for com.taldelor.api.bean.TaldelorUser, a user bean of the Taldelor chat SDK, which
 * cannot be had here. com.sydanex.project only holds it in a list and a map
 * (MyApplication.mListPerson, MyHashMap.gotyUser) and calls no member of it.
 */
public class TaldelorUser
{
}
