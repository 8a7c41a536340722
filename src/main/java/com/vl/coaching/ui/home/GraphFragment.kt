/*
 * Declares GraphFragment, which adds nothing to what BaseFragment provides.
 */
package com.vl.coaching.ui.home

import com.vl.coaching.ui.fragment.BaseFragment

class GraphFragment : BaseFragment()
