/*
 * Holds one key and value pair as two public strings.
 */
package com.sydanex.project.model;

public class SelectData {
    public  String key;
    public  String value;
}
