package com.ellalin.android.common.fragmentnavigator;

import androidx.fragment.app.Fragment;

/**
 * Positions run from 0 to getCount() - 1, and each one maps to one fragment and its tag.
 */
public interface FragmentNavigatorAdapter {

  /**
   * init number.
   * @return int
   */
  public int getCount();

  /**
   * the specific Fragment view.
   * @param position the index of fragment list
   * @return Fragment
   */
  public Fragment onCreateFragment(int position);

  /**
   * return unique identity.
   * @param position the index of fragment list
   * @return String
   */
  public String getTag(int position);
}
