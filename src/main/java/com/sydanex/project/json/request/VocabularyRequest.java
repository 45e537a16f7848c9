/*
 * Adds no fields; sends only what BaseRequest holds.
 */
package com.sydanex.project.json.request;

public class VocabularyRequest extends BaseRequest{

}
