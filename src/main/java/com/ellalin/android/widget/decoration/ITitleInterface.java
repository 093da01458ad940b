package com.ellalin.android.widget.decoration;

/**
 * An item that belongs to a titled group; items next to each other with the same title form one
 * group under one title.
 */
public interface ITitleInterface {
  String getTitle();

  boolean isShowTitle();
}
