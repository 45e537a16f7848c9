/*
 * Declares an empty public class with no fields or methods.
 */
package com.sydanex.project;

public class Path {
}
