/*
 * Declares DataHelper, a public class with no fields or methods.
 */
package com.jalratro.crm.crosslink.ip4ctask.utils;

public class DataHelper {

}
