/*
 * Student header entry holding only a user id and an avatar link.
 */
package com.sydanex.project.json.response;

public class StudentHeaderModel{

    public int userId;
    public String userAvatar;
}
