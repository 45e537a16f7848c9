/*
 * An empty type that declares no fields or methods, so it carries no data.
 */
package com.sydanex.project.json.response;

public class UpdateUserInfoResponse {

}
