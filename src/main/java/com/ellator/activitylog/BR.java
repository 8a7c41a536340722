/*
 * Gives each bindable variable name a distinct int id, in alphabetical order after _all at 0; the
 * binding classes' setVariable matches an incoming id against these constants to pick the setter.
 */
package com.ellator.activitylog;

public class BR {
  public static final int _all = 0;

  public static final int aboutInfo = 1;

  public static final int binding = 2;

  public static final int category = 3;

  public static final int clickListener = 4;

  public static final int coach = 5;

  public static final int comment = 6;

  public static final int commentModel = 7;

  public static final int device = 8;

  public static final int filter = 9;

  public static final int icon = 10;

  /**
   * ItemLogBindingImpl.setLog also passes this id, 11, to notifyPropertyChanged.
   */
  public static final int log = 11;

  public static final int longClickListener = 12;

  public static final int post = 13;

  public static final int task = 14;

  public static final int tour = 15;

  public static final int uiModel = 16;

  public static final int versionName = 17;

  public static final int viewModel = 18;
}
