/*
 * Declares an empty public class with no fields or methods.
 */
package com.nf.abrick;

public class DataBindingInfo {
}
