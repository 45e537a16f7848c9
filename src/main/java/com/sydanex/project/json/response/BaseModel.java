/*
 * Empty shared supertype; PostModel extends it and adds every field itself.
 */
package com.sydanex.project.json.response;

public class BaseModel{

}
