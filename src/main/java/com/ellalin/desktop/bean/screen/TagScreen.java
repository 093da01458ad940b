/*
 * An empty abstract class with no fields, methods or declared superclass.
 */
package com.ellalin.desktop.bean.screen;

public abstract class TagScreen {
}
