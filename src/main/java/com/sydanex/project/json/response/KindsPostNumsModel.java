/*
 * Post counts per type, one field for each of types 1 to 8, read directly.
 */
package com.sydanex.project.json.response;

import java.io.Serializable;

public class KindsPostNumsModel implements Serializable{

    public int PostType1;
    public int PostType2;
    public int PostType3;
    public int PostType4;
    public int PostType5;
    public int PostType6;
    public int PostType7;
    public int PostType8; 

}
