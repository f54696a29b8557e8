/*
 * Empty subclass of AbstractDetail that adds no fields or methods.
 */
package com.ixmevan.details;

public class SearchCriteriaDetail extends AbstractDetail {

}
