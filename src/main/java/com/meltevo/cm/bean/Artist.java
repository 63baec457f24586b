/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.meltevo.cm.bean;

public class Artist {
}
